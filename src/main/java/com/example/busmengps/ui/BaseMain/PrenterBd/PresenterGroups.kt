/*
 * Declares an empty class with no members, constructor arguments or behavior.
 */
package com.example.busmengps.ui.BaseMain.PrenterBd

class PresenterGroups
