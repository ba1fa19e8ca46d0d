package tutu;

import io.reactivex.functions.Action;

/**
 * The action a request runs when it ends, whether it succeeded, failed or was disposed (given to
 * doFinally).
 */
public abstract class OnCompleteAction implements Action {
}
