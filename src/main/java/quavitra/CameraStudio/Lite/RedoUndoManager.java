/*
 * Names numbered PNG files for an undo and redo history. Saves take sequential names, undo and
 * redo move a position within the saved count, and a reset save writes over 0.png.
 */
package quavitra.CameraStudio.Lite;

public class RedoUndoManager {
    /**
     * Index of the file shown now, -1 before any save.
     */
    private int mCurrentPosition;
    private int mCurrentCount;
    private boolean mResetFlag;

    public RedoUndoManager() {
        mCurrentPosition = -1;
        mCurrentCount = 0;
        mResetFlag = true;
    }

    /**
     * With isReset and something already saved, 0.png is reused and the count is kept; otherwise
     * the count and position grow. Example: three saves give 0.png, 1.png and 2.png, and a reset
     * save then returns 0.png with the count still 3.
     */
    public String getFileNameToSave(boolean isReset) {
        String returnFileName = "";
        
        mResetFlag = isReset;
        
        if (mResetFlag && mCurrentCount > 0 ) {
            mCurrentPosition = 0;
            returnFileName = mCurrentPosition + ".png";
        } else {
            ++mCurrentCount;
            ++mCurrentPosition;
            
            returnFileName = mCurrentPosition + ".png";
        }
        
        return returnFileName;
    }

    public void resetValues() {
        mCurrentCount = 0;
        mCurrentPosition = -1;
    }

    public String getUndoFileName() {
        String returnFileName = "";
        
        // The first undo after a reset jumps to the newest saved file: with a count of 3, it
        // returns 2.png.
        if (mResetFlag) {
            mResetFlag = false;
            mCurrentPosition = mCurrentCount - 1;

            returnFileName = mCurrentPosition + ".png";
        } else if (mCurrentPosition <= 0) {
            returnFileName = "0.png";
        } else {
            --mCurrentPosition;
            
            returnFileName = mCurrentPosition + ".png";
        }
        
        return returnFileName;
    }

    public String getRedoFileName() {
        String returnFileName = "";
        
        // At the newest file, returns the current name again instead of moving.
        if ((mCurrentPosition+1) >= mCurrentCount) {
            returnFileName = mCurrentPosition + ".png";
        } else {
            ++mCurrentPosition;
            
            returnFileName = mCurrentPosition + ".png";
        }
        
        return returnFileName;
    }
    
    public boolean isLast() {
        boolean returnValue = false;
        
        if ((mResetFlag && mCurrentCount > 1) || (mCurrentPosition+1) == mCurrentCount) {
            return true;
        }
        
        return returnValue;
    }

    public boolean isFirst() {
        boolean returnValue = false;
        
        if ((!mResetFlag || mCurrentCount <= 1) && (mCurrentPosition == 0)) {
            return true;
        }
        
        return returnValue;
    }

    public boolean isReset() {
        return mResetFlag;
    }
}
