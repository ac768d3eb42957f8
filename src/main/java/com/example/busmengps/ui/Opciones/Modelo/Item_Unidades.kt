package com.example.busmengps.ui.Opciones.Modelo

/**
 * A unit (device) as GET api/devices returns it; positionId is the id of its last position.
 */
data class Item_Unidades(
    var id: Int,
    var uniqueId: String?,
    var name: String,
    var model: String?,
    var positionId: Int,
    var category: String,
    var groupId: Int
)
