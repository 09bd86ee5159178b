package com.solvevia.secretagent3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The grid, paints and node lookups behind DoorPuzzleView. Cells are 0 for an ordinary dot and a
 * letter for an endpoint; each letter stands twice, and the six pairs can be joined without
 * crossing.
 */
public abstract class DoorPuzzleBase extends View {

    protected static final int SIZE = 10;

    protected static final char[][] sPuzzleGrid = new char[SIZE][SIZE];

    static {
        // A joins along row 0, B along row 1, C along row 4, D through row 6, E through row 8 and
        // F along row 9.
        sPuzzleGrid[0][0] = 'A';
        sPuzzleGrid[1][9] = 'A';
        sPuzzleGrid[1][2] = 'B';
        sPuzzleGrid[3][7] = 'B';
        sPuzzleGrid[3][0] = 'C';
        sPuzzleGrid[5][9] = 'C';
        sPuzzleGrid[5][3] = 'D';
        sPuzzleGrid[7][5] = 'D';
        sPuzzleGrid[7][0] = 'E';
        sPuzzleGrid[9][4] = 'E';
        sPuzzleGrid[9][5] = 'F';
        sPuzzleGrid[9][9] = 'F';
    }

    protected Point[][] mDottedPoints = new Point[SIZE][SIZE];
    protected int[][] mNumOfConnectedNodes;
    /**
     * The path each node belongs to, keyed by Position.hashCode().
     */
    protected Map<Integer, List<Position>> mHashPaths;
    protected Path mPath = new Path();
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mPaintText = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Bitmap mBitmap;
    protected Canvas mCanvas;
    protected Position mLastPosition;
    protected boolean isPathStarted;
    protected int mCurrentNumOfNodesVisited;
    protected int mFoundPaths;
    /**
     * The endpoint values whose pair has been joined.
     */
    protected Set<Integer> mFoundCharacters;

    public DoorPuzzleBase(Context context) {
        this(context, null);
    }

    public DoorPuzzleBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoorPuzzleBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(8);
        mPaintText.setColor(Color.rgb(0xC6, 0x28, 0x28));
        mPaintText.setTextSize(40);
    }

    /**
     * Places the dots at the centres of a 10 x 10 division of the view.
     */
    protected void initDottedPoints() {
        int cellWidth = getWidth() / SIZE;
        int cellHeight = getHeight() / SIZE;
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                mDottedPoints[i][j] = new Point(j * cellWidth + cellWidth / 2,
                        i * cellHeight + cellHeight / 2);
            }
        }
    }

    /**
     * The node whose dot lies within a third of a cell of the touch, or null.
     */
    protected Position findClosestNode(float x, float y) {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                if (isNear(mDottedPoints[i][j], x, y)) {
                    return new Position(i, j);
                }
            }
        }
        return null;
    }

    /**
     * The node above, below, left or right of from that the touch has reached, or null.
     */
    protected Position closestNeighbourNode(float x, float y, Position from) {
        int[][] steps = { { -1, 0 }, { 1, 0 }, { 0, -1 }, { 0, 1 } };
        for (int[] step : steps) {
            int row = from.row + step[0];
            int column = from.column + step[1];
            if (row >= 0 && row < SIZE && column >= 0 && column < SIZE
                    && isNear(mDottedPoints[row][column], x, y)) {
                return new Position(row, column);
            }
        }
        return null;
    }

    private boolean isNear(Point point, float x, float y) {
        float radius = Math.min(getWidth(), getHeight()) / (SIZE * 3f);
        return Math.abs(point.x - x) <= radius && Math.abs(point.y - y) <= radius;
    }

    /**
     * A fresh bitmap and canvas of the view's size, the dots placed for it and no paths.
     */
    protected void clear() {
        mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        initDottedPoints();
        mNumOfConnectedNodes = new int[SIZE][SIZE];
        mHashPaths = new HashMap<Integer, List<Position>>();
        mPath.reset();
        mLastPosition = null;
        isPathStarted = false;
        mCurrentNumOfNodesVisited = 0;
        mFoundPaths = 0;
        mFoundCharacters = new HashSet<Integer>();
    }

    /**
     * A cell of the grid.
     */
    protected static class Position {
        int row;
        int column;

        Position(int row, int column) {
            this.row = row;
            this.column = column;
        }

        Position(Position position) {
            this(position.row, position.column);
        }

        @Override
        public int hashCode() {
            return row * SIZE + column;
        }
    }
}
