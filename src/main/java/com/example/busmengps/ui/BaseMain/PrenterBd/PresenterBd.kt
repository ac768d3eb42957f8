/*
 * Holds a Realm instance given at construction; no query runs here.
 */
package com.example.busmengps.ui.BaseMain.PrenterBd

import io.realm.Realm

class PresenterBd{

    var realm: Realm

    constructor(realm: Realm) {
        this.realm = realm
    }

}
