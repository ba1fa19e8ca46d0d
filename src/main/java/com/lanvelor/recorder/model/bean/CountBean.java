package com.lanvelor.recorder.model.bean;

/**
 * The answer of a statistics route (a banner click, a play record): code and msg only.
 */
public class CountBean extends BaseBean {
}
