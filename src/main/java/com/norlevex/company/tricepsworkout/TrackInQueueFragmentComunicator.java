/*
 * Declares two callbacks taking a track index, one also taking an AllList list and a repeat flag.
 */
package com.norlevex.company.tricepsworkout;

import com.norlevex.company.tricepsworkout.classes.AllList;

import java.util.ArrayList;

public interface TrackInQueueFragmentComunicator {
    void LoadTrackAndPlay(int trackIndex, ArrayList<AllList> audioClassList, Boolean canRepeat);
    void  getTrackIndex(int trackIndex);
}
