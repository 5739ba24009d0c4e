/*
 * Base type giving each subclass a public DocumentId string field.
 */
package tmg.drivingtutor.firebase;

public class FirebaseModel {

    public String DocumentId;
}
