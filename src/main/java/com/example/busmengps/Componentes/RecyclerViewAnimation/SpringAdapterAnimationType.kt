package com.example.busmengps.Componentes.RecyclerViewAnimation

/**
 * How a SpringAdapterAnimator brings a list's items in.
 */
enum class SpringAdapterAnimationType {
    SLIDE_FROM_BOTTOM
}
