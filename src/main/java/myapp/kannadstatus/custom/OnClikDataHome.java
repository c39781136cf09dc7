/*
 * Sends a tap from the adapter to its owner; bytearray holds PNG bytes, and pos may be -1.
 */
package myapp.kannadstatus.custom;

/** A tap on a grid item: its position and the bytes of the image it shows. */
public interface OnClikDataHome {
    void onClickDataHome(int pos, byte[] bytearray);
}
