package tutu;

/**
 * Progress of the save task, posted on EVENT_UI_EDIT_PROGRESS_UPDATE: how much is done out of the
 * whole (for the presenter, milliseconds of media written out of those to write).
 */
public class EditProgressEvent<A, B> {
    public final A done;
    public final B total;

    public EditProgressEvent(A done, B total) {
        this.done = done;
        this.total = total;
    }
}
