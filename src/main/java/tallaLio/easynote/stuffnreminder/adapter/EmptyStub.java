/*
 * Declares an empty public class that has no fields or methods.
 */
package tallaLio.easynote.stuffnreminder.adapter;

public class EmptyStub {

}
