/*
 * Plays entrance and feedback animations on Android views with ExpectAnim. Every method except
 * animateBounce hides its views first. It then chains two phases with ExpectAnim.concat, which run
 * one after another: the first moves each view to a start state (shifted, faded or shrunk), and
 * the second brings it back to its original position, full opacity and visibility. animateBounce
 * instead runs three short scale steps and leaves visibility alone. The presenter keeps no state,
 * so each call builds and starts new animations, and methods taking Any cast their argument to
 * View.
 */
package com.example.busmengps.Utils.Animaciones.PresenterAnim

import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.example.busmengps.Utils.Animaciones.InterfazAnim.InterfazAnim
import com.github.florent37.expectanim.ExpectAnim
import com.github.florent37.expectanim.core.Expectations.*

class PresenterAnim : InterfazAnim.Presenter {

    // Shrinks the logo to 10% while hidden over 200 ms, then grows it to full size while showing
    // it over 600 ms, 800 ms in all.
    override fun animateLogo(img: ImageView) {

        // Hiding at once keeps the logo from showing at full size before the first phase has
        // shrunk it.
        img.visibility = View.INVISIBLE
        ExpectAnim.concat(ExpectAnim().expect(img)
            .toBe(invisible(), scale(0.1f, 0.1f))
            .toAnimation().setDuration(200)
            , ExpectAnim().expect(img)
                .toBe(visible(), scale(1f, 1f))
                .toAnimation().setDuration(600)
            ).start()
    }

    // Slides the three layouts up together from 12 dp above the parent's bottom edge while fading
    // them in from alpha 0. The first phase takes 500 ms and the return takes 1000 ms, 1.5 s in
    // total.
    override fun animatebox(
        ln1: LinearLayout,
        ln2: LinearLayout,
        ln3: LinearLayout
    ) {
        ln1.visibility = View.INVISIBLE
        ln2.visibility = View.INVISIBLE
        ln3.visibility = View.INVISIBLE

        ExpectAnim.concat(
            ExpectAnim().expect(ln1)
                .toBe(
                    invisible(),
                    bottomOfParent().withMarginDp(12f),
                    alpha(0f)
                )
                .expect(ln2)
                .toBe(
                    invisible(),
                    bottomOfParent().withMarginDp(12f),
                    alpha(0f)
                )
                .expect(ln3)
                .toBe(
                    invisible(),
                    bottomOfParent().withMarginDp(12f),
                    alpha(0f)
                )
                .toAnimation().setDuration(500)
            ,
            ExpectAnim().expect(ln1)
                .toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .expect(ln2)
                .toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .expect(ln3)
                .toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .toAnimation().setDuration(1000)
        ).start()
    }

    // Does the same slide and fade as animatebox for two layouts, with the caller choosing each
    // phase's length in milliseconds; d1 = 300 and d2 = 700 give a 1 s animation.
    override fun animatebox2(
        ln1: LinearLayout,
        ln2: LinearLayout,
        d1: Long,
        d2: Long
    ) {
        ln1.visibility = View.INVISIBLE
        ln2.visibility = View.INVISIBLE

        ExpectAnim.concat(
            ExpectAnim().expect(ln1)
                .toBe(
                    invisible(),
                    bottomOfParent().withMarginDp(12f),
                    alpha(0f)
                )
                .expect(ln2)
                .toBe(
                    invisible(),
                    bottomOfParent().withMarginDp(12f),
                    alpha(0f)
                )
                .toAnimation().setDuration(d1)
            ,
            ExpectAnim().expect(ln1)
                .toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .expect(ln2)
                .toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .toAnimation().setDuration(d2)
        ).start()
    }

    // Slides the text in from 10 dp off the parent's right edge and the checkbox in from 10 dp off
    // the left, while the button fades in. The first phase takes 1000 ms and the return 1200 ms.
    override fun animatetextbtn(
        text: TextView,
        check: CheckBox,
        btn: Button
    ) {
        // The checkbox is not hidden here or in the first phase, so it stays visible while it
        // moves to the left edge and back.
        text.visibility = View.INVISIBLE
        btn.visibility = View.INVISIBLE

        ExpectAnim.concat(
            ExpectAnim().expect(text)
                .toBe(
                    invisible(),
                    rightOfParent().withMarginDp(10f)
                )
                .expect(check)
                .toBe(
                    leftOfParent().withMarginDp(10f)
                )
                .expect(btn)
                .toBe(
                    invisible(),
                    alpha(0f)
                )
                .toAnimation().setDuration(1000)
            ,
            ExpectAnim().expect(text)
                .toBe(atItsOriginalPosition(), visible())
                .expect(check)
                .toBe(atItsOriginalPosition())
                .expect(btn)
                .toBe(visible(), alpha(1f))
                .toAnimation().setDuration(1200)
        ).start()
    }

    // Slides one view in from the parent's right edge with a 10 dp margin: 400 ms to reach the
    // start state, then 700 ms back to its place.
    override fun animateAppear(obj: Any) {
        // A non-View argument makes this cast throw ClassCastException, and the same holds for
        // every method that takes Any.
        val view = obj as View
        view.visibility = View.INVISIBLE
        ExpectAnim.concat(
            ExpectAnim().expect(view)
                .toBe(
                    invisible(),
                    rightOfParent().withMarginDp(10f)
                )
                .toAnimation().setDuration(400)
            ,
            ExpectAnim().expect(view)
                .toBe(atItsOriginalPosition(), visible())
                .toAnimation().setDuration(700)
        ).start()
    }

    // Quick fade-in: 200 ms down to alpha 0, then 200 ms back to alpha 1 and visible.
    override fun animateAlpha(obj: Any) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        ExpectAnim.concat(
            ExpectAnim().expect(view)
                .toBe(
                    invisible(),
                    alpha(0f)
                )
                .toAnimation().setDuration(200)
            ,
            ExpectAnim().expect(view)
                .toBe(
                    alpha(1f),
                    visible()
                )
                .toAnimation().setDuration(200)
        ).start()
    }

    // Same fade as animateAlpha with both phases doubled to 400 ms, 800 ms in all.
    override fun animateAlpha2x(obj: Any) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        ExpectAnim.concat(
            ExpectAnim().expect(view)
                .toBe(
                    invisible(),
                    alpha(0f)
                )
                .toAnimation().setDuration(400)
            ,
            ExpectAnim().expect(view)
                .toBe(
                    alpha(1f),
                    visible()
                )
                .toAnimation().setDuration(400)
        ).start()
    }

    // Press feedback that shrinks the view to 95%, overshoots to 102%, then settles at 100%. Each
    // step takes 30 ms, 90 ms in total.
    override fun animateBounce(obj: Any) {
        val view = obj as View
        ExpectAnim.concat(
            ExpectAnim().expect(view)
                .toBe(
                    scale(0.95f,0.95f)
                )
                .toAnimation().setDuration(30)
            ,
            ExpectAnim().expect(view)
                .toBe(
                    scale(1.02f,1.02f)
                    ,atItsOriginalPosition()
                )
                .toAnimation().setDuration(30)
            ,
            ExpectAnim().expect(view)
                .toBe(
                    scale(1.00f,1.00f)
                    ,atItsOriginalPosition()
                )
                .toAnimation().setDuration(30)
        ).start()
    }


    // Slide-up and fade-in like animatebox for one view. The duration is used for both phases, so
    // 250 gives 500 ms in all. It is not declared in InterfazAnim.Presenter, so callers need a
    // PresenterAnim reference.
    fun animateTranslateY(obj: Any, duration: Int) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        ExpectAnim.concat(
            ExpectAnim().expect(view)
                .toBe(
                    invisible(),
                    bottomOfParent().withMarginDp(12f),
                    alpha(0f)
                )
                .toAnimation().setDuration(duration.toLong())
            ,
            ExpectAnim().expect(view)
                .toBe(atItsOriginalPosition(), visible(), alpha(1f))
                .toAnimation().setDuration(duration.toLong())
        ).start()
    }

    // Fade-in like animateAlpha with a caller-given length for each phase; the Int is widened to
    // Long for setDuration, and the same goes for animateTranslateY.
    fun animateAlphaDuration(obj: Any, duration: Int) {
        val view = obj as View
        view.visibility = View.INVISIBLE
        ExpectAnim.concat(
            ExpectAnim().expect(view)
                .toBe(
                    invisible(),
                    alpha(0f)
                )
                .toAnimation().setDuration(duration.toLong())
            ,
            ExpectAnim().expect(view)
                .toBe(
                    alpha(1f),
                    visible()
                )
                .toAnimation().setDuration(duration.toLong())
        ).start()
    }

}
