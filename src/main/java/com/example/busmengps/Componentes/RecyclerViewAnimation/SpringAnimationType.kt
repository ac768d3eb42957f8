package com.example.busmengps.Componentes.RecyclerViewAnimation

/**
 * The view property a SpringAnimator moves.
 */
enum class SpringAnimationType {
    ROTATION, ALPHA
}
