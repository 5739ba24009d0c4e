/*
 * Data holder with integer HazardId and Score, a Long Completed, a Long Flags list, and the
 * inherited DocumentId.
 */
package tmg.drivingtutor.firebase.models;

import java.util.List;

import tmg.drivingtutor.firebase.FirebaseModel;

public class HazardResultFSModel extends FirebaseModel {
    public int HazardId;
    public int Score;
    public Long Completed;
    public List<Long> Flags;
}
