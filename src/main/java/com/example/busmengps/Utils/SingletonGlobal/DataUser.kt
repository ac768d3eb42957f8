package com.example.busmengps.Utils.SingletonGlobal

import io.realm.RealmConfiguration

/**
 * The company's colour (hex without '#') and the configuration of the notifications store, set
 * once Realm is initialised.
 */
class DataUser {
    var color1Empresa = "1565C0"
    var realmConfig: RealmConfiguration? = null
}
