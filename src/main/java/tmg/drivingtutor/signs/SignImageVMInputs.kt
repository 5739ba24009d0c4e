/*
 * Entry point the dialog calls to supply the image and name ids.
 */
package tmg.drivingtutor.signs

interface SignImageVMInputs {

    fun load(imageId: Int, nameId: Int)

}
