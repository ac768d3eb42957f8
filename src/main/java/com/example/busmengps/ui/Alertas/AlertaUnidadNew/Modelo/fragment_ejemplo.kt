package com.example.busmengps.ui.Alertas.AlertaUnidadNew.Modelo

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * A page of the picker's tabs; the list itself is the dialog's.
 */
class fragment_ejemplo : Fragment() {

    companion object {
        fun newInstance(texto: String): fragment_ejemplo {
            val fragment = fragment_ejemplo()
            fragment.arguments = Bundle().apply { putString("texto", texto) }
            return fragment
        }
    }
}
