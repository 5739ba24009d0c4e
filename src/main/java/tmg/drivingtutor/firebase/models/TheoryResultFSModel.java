/*
 * Holds Long Start and Finish, a list of question entries, a Boolean IsStarred, and the inherited
 * DocumentId; boxed fields may be null.
 */
package tmg.drivingtutor.firebase.models;

import java.util.List;

import tmg.drivingtutor.firebase.FirebaseModel;

public class TheoryResultFSModel extends FirebaseModel {
    public Long Start;
    public Long Finish;
    public List<TheoryResultQuestionFSModel> Questions;
    public Boolean IsStarred;
}
