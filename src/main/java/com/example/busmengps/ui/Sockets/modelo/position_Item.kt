package com.example.busmengps.ui.Sockets.modelo

import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.Position

/**
 * The socket presenter's position is the websocket's Position.
 */
typealias position_Item = Position
