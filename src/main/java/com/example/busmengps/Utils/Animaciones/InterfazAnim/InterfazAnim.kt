/*
 * Animation contract with an empty Vista side and a Presenter that declares animation methods.
 * These take a View passed as Any, or concrete widgets such as ImageView, LinearLayout, TextView,
 * CheckBox and Button.
 */
package com.example.busmengps.Utils.Animaciones.InterfazAnim

import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

interface InterfazAnim {


    interface Vista {



    }

    //NOTA:  OBJ -> es el view que queremos mandar a llamar

    interface Presenter {
        // Animations
        fun animateBounce(obj: Any)
        fun animateAppear(obj: Any)
        fun animateAlpha2x(obj: Any)
        fun animateAlpha(obj: Any)

        fun animateLogo(img: ImageView)
        fun animatebox(ln1: LinearLayout, ln2: LinearLayout, ln3: LinearLayout)
        fun animatebox2(ln1: LinearLayout, ln2: LinearLayout, d1: Long, d2: Long)
        fun animatetextbtn(text: TextView, check: CheckBox, btn: Button)

    }
}
