/*
 * Declares an empty package-private class, the listener type WtgcGuiDialogBar adds to and removes
 * from its listener list.
 */
package com.oblario.golfchallenge.WtgcGui;

class WtgcDialogBarEventListener
{
}
