/*
 * Static, so the value set before the editor opens stays in effect until it is changed again.
 */
package app.common.core.bazi.support;

/**
 * How the note editor opens: 2 saves a new case, any other value edits the open one.
 */
public class NoteState {
    public static int editMode = 0;
}
