/*
 * One grid cell from server data, holding its row, column and signal level.
 */
package th.go.quavemex.SignalReporter;

public class SignalCell {
    public int row;
    public int column;
    public int level;
    
    public SignalCell(int r, int c, int l) {
        row = r;
        column = c;
        level = l;
    }
}
