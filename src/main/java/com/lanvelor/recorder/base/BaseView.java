package com.lanvelor.recorder.base;

/**
 * What every presenter's view implements.
 */
public interface BaseView {
}
