/*
 * Parcelable.Creator that rebuilds LockPatternView.SavedState by passing the Parcel to its
 * constructor, and allocates empty typed arrays of it.
 */
package com.selrelio.view;

import android.os.Parcel;
import android.os.Parcelable;

class SavedStateCreator
    implements Parcelable.Creator
{

    SavedStateCreator()
    {
    }

    @Override
    public LockPatternView.SavedState createFromParcel(Parcel in)
    {
        return new LockPatternView.SavedState(in);
    }

    @Override
    public LockPatternView.SavedState[] newArray(int size)
    {
        return new LockPatternView.SavedState[size];
    }
}
