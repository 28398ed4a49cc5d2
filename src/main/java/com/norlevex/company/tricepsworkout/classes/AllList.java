package com.norlevex.company.tricepsworkout.classes;

/** An entry of the list that TrackInQueueFragmentComunicator passes; no member of it is used yet. */
public class AllList {
}
