/*
 * Lets the player join matching symbols on a square grid of dots by dragging lines from node to
 * node, counts each joined pair and notifies a listener when six pairs are joined. Touch events go
 * through touchStart, touchMove and touchUp, which commit finished segments to mCanvas and build
 * the stroke in mCurrentPath. checkPathConnection then stores the path under every node on it in
 * mHashPaths and tests it for two equal symbols. Grid values, per-node connection counts and found
 * pairs live in inherited fields that these methods share, and move and up rely on the
 * mLastPosition set by the down event.
 */
package com.solvevia.secretagent3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class DoorPuzzleView extends DoorPuzzleBase {

    private OnCompleteListener mOnCompleteListener;

    /**
     * Nodes of the stroke in progress, null between strokes; when a stroke resumes a stored path
     * this is that stored list itself, so additions extend it.
     */
    private List<Position> mCurrentPath;

    public DoorPuzzleView(Context context) {
        super(context);
    }

    public DoorPuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DoorPuzzleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Node screen positions are computed lazily on the first draw, while the first slot is
        // still null.
        if (mDottedPoints[0][0] == null) {
            initDottedPoints();
        }
        canvas.drawColor(0xffDDDDDD);
        //Bitmap

        canvas.drawBitmap(mBitmap, 0, 0, null);
        canvas.drawPath(mPath, mPaint);
        drawCustomPoints(canvas);
    }

    private void drawCustomPoints(Canvas canvas) {
        for (int i = 0; i < SIZE; i++) {
            for (int j = 0; j < SIZE; j++) {
                Point point = mDottedPoints[i][j];

                // Values below 3 are plain dots with a small ring; higher values are symbols,
                // drawn as the single char at column j of that row.
                if (sPuzzleGrid[i][j] < 3) {

                    canvas.drawPoint(point.x, point.y, mPaint);
                    canvas.drawCircle(point.x, point.y, 10, mPaint);
                } else {
                    canvas.drawText(sPuzzleGrid[i], j, 1, point.x - 20, point.y + 10, mPaintText);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStart(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touchUp(x, y);
                invalidate();
                break;
        }
        // Returning true for every event keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true;
    }

    private void touchStart(float x, float y) {
        mLastPosition = findClosestNode(x, y);
        if (mLastPosition != null) {
            mPath.reset();
            // For an ordinary node the count goes up at once, so that a tap with no move is undone
            // by the decrement in touchUp.
            mNumOfConnectedNodes[mLastPosition.row][mLastPosition.column]++;
            // A symbol node always starts a new path and is marked taken; an ordinary node resumes
            // the path stored for it, if any.
            if (sPuzzleGrid[mLastPosition.row][mLastPosition.column] > 1) {
                mNumOfConnectedNodes[mLastPosition.row][mLastPosition.column] = 2;
                mCurrentPath = new ArrayList<Position>();
            } else {
                List<Position> positionList = mHashPaths.get(mLastPosition.hashCode());

                if (positionList == null)
                    mCurrentPath = new ArrayList<Position>();
                else
                    mCurrentPath = positionList;
            }
            isPathStarted = true;
            mCurrentNumOfNodesVisited = 1;
        } else {
            isPathStarted = false;
        }
    }

    private void touchMove(float x, float y) {
        if (isPathStarted) {
            mPath.reset();
            Point p = mDottedPoints[mLastPosition.row][mLastPosition.column];
            mPath.moveTo(p.x, p.y);

            // A segment is committed only when a node is found near the finger next to the last
            // node; otherwise the line just follows the finger.
            Position position = closestNeighbourNode(x, y, mLastPosition);

            if (position != null) {
                p = mDottedPoints[position.row][position.column];

                mPath.lineTo(p.x, p.y);
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();

                // A free ordinary node extends the stroke; reaching a symbol or a node already in
                // use ends it.
                if (sPuzzleGrid[position.row][position.column] <= 1 &&
                        mNumOfConnectedNodes[position.row][position.column] <= 0) {

                    mCurrentPath.add(mLastPosition);
                    mLastPosition = new Position(position);
                } else {
                    if (sPuzzleGrid[position.row][position.column] > 1) {
                        mCurrentPath.add(mLastPosition);
                        mCurrentPath.add(position);
                        checkPathConnection();
                    } else {
                        // Reaching a used ordinary node joins this stroke to that node's stored
                        // path before the pair check.
                        mergeTwoLists(position);
                        checkPathConnection();
                    }
                    isPathStarted = false;
                    mLastPosition = null;
                    mCurrentPath = null;
                }
                // Every reached node is marked taken (2), so later strokes stop at it.
                mNumOfConnectedNodes[position.row][position.column] = 2;
                mCurrentNumOfNodesVisited++;
            } else {
                mPath.lineTo(x, y);
            }
        }
    }

    private void touchUp(float x, float y) {
        if (mLastPosition != null) {
            mPath.reset();

            Position position = closestNeighbourNode(x, y, mLastPosition);

            // Lifting the finger over a found node commits one last segment, as touchMove would.
            if (position != null && isPathStarted) {
                Point p = mDottedPoints[mLastPosition.row][mLastPosition.column];

                mPath.moveTo(p.x, p.y);
                p = mDottedPoints[position.row][position.column];

                mPath.lineTo(p.x, p.y);
                mCanvas.drawPath(mPath, mPaint);
                mPath.reset();

                mCurrentPath.add(mLastPosition);
                mLastPosition = new Position(position);
                isPathStarted = false;
            }
            // The final node is added even when there was no move, so a one-node stroke still has
            // a list.
            mCurrentPath.add(mLastPosition);

            // A symbol that ends a stroke of two or more nodes stays taken; otherwise the
            // touchStart increment is reverted, e.g. a tap on a free dot goes from 0 to 1 and back
            // to 0.
            if (sPuzzleGrid[mLastPosition.row][mLastPosition.column] > 1
                    && mCurrentNumOfNodesVisited > 1) {
                mNumOfConnectedNodes[mLastPosition.row][mLastPosition.column] = 2;
            } else {
                mNumOfConnectedNodes[mLastPosition.row][mLastPosition.column]--;
            }
            // Only strokes that visited at least two nodes are checked for a pair.
            if (mCurrentNumOfNodesVisited > 1)
                checkPathConnection();
            mLastPosition = null;
            mCurrentNumOfNodesVisited = 0;
            mCurrentPath = null;
        }
    }

    private void checkPathConnection() {
        ListIterator<Position> listIterator = mCurrentPath.listIterator();
        int character = -1;
        boolean isPairJoined = false;
        List<Position> positionList = new ArrayList<Position>();
        // Every node on the stroke is mapped to one shared copy of it, so a later touch on any of
        // them resumes the same path.
        positionList.addAll(mCurrentPath);
        while (listIterator.hasNext()) {
            Position position = listIterator.next();
            mHashPaths.put(position.hashCode(), positionList);
            int value = sPuzzleGrid[position.row][position.column];

            // The first symbol seen is kept, and a later node with the same value marks the pair
            // joined: a path 'A', dot, dot, 'A' sets character at the first node and joins at the
            // fourth, while 'A' to 'B' never matches.
            if (value > 1) {
                if (character < 0) {
                    character = value;
                } else if (character == value) {
                    isPairJoined = true;
                }
            }
        }
        // A pair already joined is counted once, however often its path is drawn or extended.
        if (isPairJoined && mFoundCharacters.add(character)) {
            mFoundPaths++;
            Log.e("TAG_LOG", "Found Paths: " + mFoundPaths);
            // The listener fires only when the count reaches exactly six distinct pairs.
            if (mFoundPaths == 6 && mOnCompleteListener != null) {
                mOnCompleteListener.onComplete();
            }
        }
    }

    private void mergeTwoLists(Position position) {
        // With no path stored for the reached node, the two nodes start a new path stored under
        // both; otherwise the stored path's nodes are appended after the last node.
        List<Position> positionList = mHashPaths.get(position.hashCode());
        mCurrentPath.add(mLastPosition);

        if (positionList == null) {
            mCurrentPath.add(position);
            mHashPaths.put(mLastPosition.hashCode(), mCurrentPath);
            mHashPaths.put(position.hashCode(), mCurrentPath);
        } else {
            mCurrentPath.addAll(positionList);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // clear() runs on every size change, including the first layout.
        clear();
    }

    /**
     * With a null listener, pairs are still counted but completion is not reported.
     */
    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        mOnCompleteListener = onCompleteListener;
    }

    public interface OnCompleteListener {
        public void onComplete();
    }
}
