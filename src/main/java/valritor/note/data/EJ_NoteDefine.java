/*
 * Empty interface that declares no constants or methods.
 */
package valritor.note.data;

public interface EJ_NoteDefine {

}
