/*
 * Declares an empty constants class with no fields.
 */
package com.evrarel.enetraffic;

public final class MiscResources {

}
