/*
 * Lists stored notifications in a RecyclerView and deletes one when its row is tapped. Each row is
 * inflated and handed to the spring animator, then bound with its text, a card tinted in the
 * company color and a bind animation. A tap deletes the record through PresenterNotificacionesBd,
 * replaces the adapter's list with a fresh read from it, signals the removal at the tapped
 * position and posts a MessageEvent on the default EventBus.
 */
package com.example.busmengps.ui.Alertas.Notificaciones.Adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.example.busmengps.Componentes.RecyclerViewAnimation.SpringAdapterAnimator
import com.example.busmengps.R
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.BaseMain.EventosBus.MessageEvent
import com.example.busmengps.ui.BaseMain.Modelo.ModeloBaseDeDatos.NotificacionesBD
import com.example.busmengps.ui.BaseMain.PrenterBd.PresenterNotificacionesBd

import org.greenrobot.eventbus.EventBus

class AdapterNotificaciones(var data: List<NotificacionesBD?>, var mAnimator: SpringAdapterAnimator ) : RecyclerView.Adapter<AdapterNotificaciones.ViewHolder>() {
    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.adapter_notificaciones, parent, false)
        // Keeps the context of whichever parent most recently created a holder.
        context = parent.context
        mAnimator.onSpringItemCreate(v)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item: NotificacionesBD? = data[position]
        holder.titulo.text = item!!.notificacion
        holder.subtitulo.text = item.fecha_alta
        // parseColor reads "#AARRGGBB", so "e6" becomes the alpha byte and the company color must
        // be six hex digits, e.g. "#e6" + "1A2B3C" gives "#e61A2B3C".
        holder.card.setCardBackgroundColor(Color.parseColor("#e6"+ FuncionesGlobales.getInstance().dataUser.color1Empresa))
        mAnimator.onSpringItemBind(holder.itemView, position)//este mAnimator es para animar el view
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var subtitulo: TextView
        var titulo: TextView
        var icon: ImageView
        var card: CardView

        init {
            subtitulo = itemView.findViewById(R.id.subtitulo)
            titulo = itemView.findViewById(R.id.titulo)
            icon = itemView.findViewById(R.id.icon)
            card = itemView.findViewById(R.id.card)
            itemView.setOnClickListener(this)

        }

        override fun onClick(v: View?) {
            // The same layoutPosition is used for the delete and for notifyItemRemoved, so both
            // refer to the row that was tapped.
            val item = data[layoutPosition]


            val presenterNotificacionesBd = PresenterNotificacionesBd()
            presenterNotificacionesBd.eliminarNotificacionBd(item!!.id_num)
            // The list is replaced before notifyItemRemoved, so getItemCount already returns the
            // reloaded size when RecyclerView reacts.
            data = presenterNotificacionesBd.getAllNotificacionBd()
            notifyItemRemoved(layoutPosition)
            EventBus.getDefault().post(MessageEvent("Hey event subscriber!", "0"))
        }

    }
}
