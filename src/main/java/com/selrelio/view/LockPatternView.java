/*
 * Turns one touch stroke over a 3x3 dot grid into an ordered list of cells and paints it. Touch
 * events pass through detectAndAddHit, which finds the dot under the finger with hitCell and
 * records it with addCell. The listener is told when a stroke is cleared or started, when each
 * cell is added, and when the finger lifts; each call gets a copy of the cells. The list and the
 * selected grid are the shared state that onDraw paints, coloured by displayMode. Patterns turn
 * into digit strings through patternToString and back through stringToPattern, and SavedState uses
 * that form to keep the stroke across a save and restore.
 */
package com.selrelio.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock pad: a 3x3 grid of dots that the user joins with one stroke. The stroke is handed
 * to the listener as the ordered list of cells it passed through.
 */
public class LockPatternView extends View {

    /** One dot of the 3x3 grid; the instances are shared, so cells compare by identity too. */
    public static class Cell {
        /**
         * Filled once in the static block, so every call to of for the same row and column returns
         * the same object.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Rejects anything outside 0..2 with IllegalArgumentException, so a Cell always names a
         * real dot; of(1, 2) returns CELLS[1][2].
         */
        public static Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in 0..2");
            }
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the current pattern is painted. */
    public enum DisplayMode {
        Correct, Wrong
    }

    /** Callbacks of one drawing stroke. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Unselected rings and dots use COLOR_DOT; selected ones and the stroke use COLOR_CORRECT or
     * COLOR_WRONG, depending on displayMode.
     */
    private static final int COLOR_DOT = Color.rgb(0xb0, 0xb0, 0xb0);
    private static final int COLOR_CORRECT = Color.rgb(0x2e, 0x9a, 0xfe);
    private static final int COLOR_WRONG = Color.rgb(0xe5, 0x3e, 0x3e);

    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    /**
     * Kept in step with selected: every cell in the list is marked there. The mark stops a cell
     * from being added twice, so nine cells is the most a stroke can hold.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final boolean[][] selected = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    /**
     * True from the first hit dot until the finger lifts, the touch is cancelled or the pattern is
     * reset. While it is set, onDraw runs the line on from the last dot to the finger.
     */
    private boolean inProgress = false;
    /**
     * Last touch position; it is -1 until the first touch and is only read while inProgress is
     * set.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        float density = context.getResources().getDisplayMetrics().density;
        dotPaint.setStyle(Paint.Style.FILL);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * density);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(6 * density);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
        pathPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        listener = onPatternListener;
    }

    /** The pattern drawn so far, in drawing order. */
    public List<Cell> getPattern() {
        // A copy, so callers and listeners cannot change the view's own list.
        return new ArrayList<Cell>(pattern);
    }

    /** Shows the given pattern in the given mode, e.g. to mark a wrong stroke in red. */
    public void setPattern(DisplayMode mode, List<Cell> cells) {
        // resetPattern sets the mode back to Correct, so the requested mode has to be applied
        // after the cells are added. The incoming cells are not checked for duplicates.
        resetPattern();
        for (Cell cell : cells) {
            pattern.add(cell);
            selected[cell.row][cell.column] = true;
        }
        setDisplayMode(mode);
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Also returns to Correct mode. No listener callback is made, unlike a cleared touch stroke.
     */
    public void clearPattern() {
        resetPattern();
        invalidate();
    }

    /**
     * While input is off, onTouchEvent returns false for every event, and the pattern on screen
     * stays as it is.
     */
    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    private void resetPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                selected[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
    }

    /** Cells as digits 0-8 (row * 3 + column), the form the pattern is stored and compared in. */
    public static String patternToString(List<Cell> cells) {
        // Both null and an empty list give an empty string.
        if (cells == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(cells.size());
        for (Cell cell : cells) {
            // Each digit is row * 3 + column, so row 2, column 1 becomes '7' and the top row drawn
            // left to right becomes "012".
            sb.append((char) ('0' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // A character outside '0'..'8' gives a row or column outside 0..2, so Cell.of throws;
            // for example, '9' gives row 3.
            int b = string.charAt(i) - '0';
            result.add(Cell.of(b / 3, b % 3));
        }
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int side;
        // The view is always square. With an unspecified height it uses the width; otherwise it
        // uses the smaller side, so 1080 by 1500 measures 1080 by 1080.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            side = height;
        } else {
            side = Math.min(width, height);
        }
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        // A third of the width inside the padding: 900 px with no padding gives 300 px cells, and
        // centerX(2) is 600 + 150 = 750.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** The cell whose hit circle holds the point, or null. */
    private Cell hitCell(float x, float y) {
        // The hit radius is 0.35 of the smaller cell side, 105 px for 300 px cells. That is a
        // little wider than the drawn ring, 0.3 or 90 px, and since 0.7 of a cell is less than a
        // whole cell, two hit circles never overlap.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        selected[cell.row][cell.column] = true;
        pattern.add(cell);
        if (listener != null) {
            listener.onPatternCellAdded(getPattern());
        }
    }

    /** Adds the hit cell, and first the cell between it and the last one if the stroke jumped it. */
    private void detectAndAddHit(float x, float y) {
        Cell cell = hitCell(x, y);
        // A stroke that crosses an already selected dot adds nothing, which keeps each cell to one
        // place in the list.
        if (cell == null || selected[cell.row][cell.column]) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Both differences being 0 or ±2 means the new dot is two steps from the last one in a
            // straight or diagonal line, so one dot lies between them: (0,0) to (2,2) passes
            // (1,1), and (0,0) to (0,2) passes (0,1). A move like (0,0) to (1,2) has no dot
            // between and adds none.
            if ((Math.abs(dRow) == 2 || dRow == 0) && (Math.abs(dColumn) == 2 || dColumn == 0)) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // A middle dot already in the stroke is not added again; for example, 1, 0, 2 does
                // not repeat 1.
                if (!selected[middle.row][middle.column]) {
                    addCell(middle);
                }
            }
        }
        addCell(cell);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when input is off lets the event go to other views.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch drops the previous stroke, including a red Wrong one. onPatternStart
                // fires here only if the touch landed on a dot; otherwise it fires on the first
                // move that hits one.
                resetPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                detectAndAddHit(x, y);
                if (!pattern.isEmpty()) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Points batched into one move event are checked one by one, so a fast stroke does
                // not skip dots lying between two reported positions.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                detectAndAddHit(x, y);
                if (!inProgress && !pattern.isEmpty()) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The cells stay on screen after the finger lifts, until clearPattern, setPattern
                // or the next touch. A stroke that hit no dot reports nothing.
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternDetected(getPattern());
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled touch drops the stroke with onPatternCleared and never calls
                // onPatternDetected.
                resetPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rings use 0.3 of the smaller cell side, and the inner dots a third of that.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.3f;
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_CORRECT;

        if (!pattern.isEmpty()) {
            path.rewind();
            for (int i = 0; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                if (i == 0) {
                    path.moveTo(centerX(cell.column), centerY(cell.row));
                } else {
                    path.lineTo(centerX(cell.column), centerY(cell.row));
                }
            }
            if (inProgress) {
                path.lineTo(touchX, touchY);
            }
            pathPaint.setColor(activeColor);
            // setColor also sets the alpha from the colour, so the alpha must be set after it to
            // make the stroke see-through.
            pathPaint.setAlpha(160);
            canvas.drawPath(path, pathPaint);
        }

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float cx = centerX(column);
                float cy = centerY(row);
                if (selected[row][column]) {
                    ringPaint.setColor(activeColor);
                    canvas.drawCircle(cx, cy, radius, ringPaint);
                    dotPaint.setColor(activeColor);
                } else {
                    ringPaint.setColor(COLOR_DOT);
                    canvas.drawCircle(cx, cy, radius, ringPaint);
                    dotPaint.setColor(COLOR_DOT);
                }
                canvas.drawCircle(cx, cy, radius / 3f, dotPaint);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // The mode is saved as its ordinal and read back through DisplayMode.values(), so the
        // order of the enum constants must not change.
        return new SavedState(superState, patternToString(pattern), displayMode.ordinal(),
                inputEnabled);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // setPattern clears the old cells, and with them inProgress, so a restored stroke has no
        // trailing line to the finger. inputEnabled is restored afterwards because setPattern does
        // not touch it.
        setPattern(DisplayMode.values()[ss.displayMode], stringToPattern(ss.serializedPattern));
        inputEnabled = ss.inputEnabled;
    }

    /** The view's state across save and restore: the drawn pattern, its mode and input switch. */
    public static class SavedState extends View.BaseSavedState {

        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

        final String serializedPattern;
        final int displayMode;
        final boolean inputEnabled;

        SavedState(Parcelable superState, String serializedPattern, int displayMode,
                boolean inputEnabled) {
            super(superState);
            this.serializedPattern = serializedPattern;
            this.displayMode = displayMode;
            this.inputEnabled = inputEnabled;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them: the string, the mode, then
         * the input switch as an int where 0 means false.
         */
        SavedState(Parcel in) {
            super(in);
            serializedPattern = in.readString();
            displayMode = in.readInt();
            inputEnabled = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(serializedPattern);
            dest.writeInt(displayMode);
            dest.writeInt(inputEnabled ? 1 : 0);
        }
    }
}
