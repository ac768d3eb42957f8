/*
 * Wraps a nullable list of Position, so a missing list is null rather than empty.
 */
package com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos

import org.jetbrains.annotations.Nullable

data class Item_Position(
        @Nullable var positions: List<Position>?
)
