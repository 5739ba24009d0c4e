/*
 * One question entry with string ids, a string answer list and a nullable IsFlagged; it has no
 * DocumentId.
 */
package tmg.drivingtutor.firebase.models;

import java.util.List;

public class TheoryResultQuestionFSModel {
    public String SessionQuestionId;
    public String QuestionId;
    public List<String> Answers;
    public Boolean IsFlagged;
}
