package com.example.busmengps

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import com.example.busmengps.AyudaReportes.abreReporte
import com.example.busmengps.AyudaReportes.elige
import com.example.busmengps.AyudaReportes.mensajes
import com.example.busmengps.ui.Opciones.ReporteEventos.ReporteEventosActivity
import com.example.busmengps.ui.Opciones.ReporteLectoras.ReporteLectorasActivity
import com.example.busmengps.ui.Opciones.ReporteViajes.ReporteActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ReglasReportesTest {

    @get:Rule
    val mediodia = AyudaReportes.Mediodia()

    /**
     * Checks fecha1/fecha2 of every period id against the local calendar; a null end means "now".
     * The trips screen's "today" ends at tomorrow's midnight, the events screen's at now.
     */
    private fun compruebaPeriodos(finDeHoy: LocalDateTime?, calcula: (Int) -> Pair<Date?, Date?>) {
        val hoy = LocalDate.now().atStartOfDay()
        val domingo = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY)).atStartOfDay()
        val enero = LocalDate.now().withDayOfYear(1).atStartOfDay()
        val esperados = mapOf(2 to (hoy to finDeHoy), 3 to (hoy.minusDays(1) to hoy.minusSeconds(1)),
            4 to (domingo to null), 5 to (domingo.minusDays(7) to domingo.minusSeconds(1)),
            6 to (enero to null), 7 to (enero.minusMonths(1) to enero))
        for ((id, rango) in esperados) {
            val (desde, hasta) = calcula(id).toList().map {
                LocalDateTime.ofInstant(it!!.toInstant(), ZoneId.systemDefault()).truncatedTo(ChronoUnit.SECONDS)
            }
            assertEquals("period $id from", rango.first, desde)
            if (rango.second != null) assertEquals("period $id to", rango.second, hasta)
            else assertTrue("period $id to now", Duration.between(hasta, LocalDateTime.now()).abs().seconds < 5)
        }
    }

    @Test
    fun tipoPeriodoDaLosRangosDeCadaPeriodo() {
        val viajes = ReporteActivity()
        compruebaPeriodos(LocalDate.now().plusDays(1).atStartOfDay()) { viajes.tipoPeriodo(it); viajes.fecha1 to viajes.fecha2 }
        val eventos = ReporteEventosActivity()
        compruebaPeriodos(null) { eventos.tipoPeriodo(it); eventos.fecha1 to eventos.fecha2 }
    }

    private fun buscaIncompleto(reporte: Activity, buscar: Int) {
        reporte.findViewById<View>(buscar).performClick()
        assertEquals(listOf("Datos de Reporte Incompletos"), mensajes(reporte))
        assertNull(shadowOf(reporte).nextStartedActivity)
    }

    @Test
    fun buscarSinPeriodoOSinUnidadNiGrupoEsDatosIncompletos() {
        val viajes = abreReporte(ReporteActivity::class.java)
        esperar { viajes.unidades != null }
        elige(viajes.findViewById(R.id.ln1), "Unidad 101")
        buscaIncompleto(viajes, R.id.btnSearch)
        val eventos = abreReporte(ReporteEventosActivity::class.java)
        esperar { eventos.unidades != null }
        elige(eventos.findViewById(R.id.ln1), "Unidad 101")
        buscaIncompleto(eventos, R.id.btnSearchEvents)
        buscaIncompleto(abreReporte(ReporteLectorasActivity::class.java), R.id.btnSearchLectoras)
    }

    @Test
    fun lectorasConElFinAntesDelInicioEsErrorFechas() {
        val reporte = abreReporte(ReporteLectorasActivity::class.java)
        reporte.findViewById<View>(R.id.fechaFin).performClick()
        val calendario = ShadowDialog.getLatestDialog() as DatePickerDialog
        calendario.updateDate(2000, 0, 1)
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        reporte.findViewById<View>(R.id.btnSearchLectoras).performClick()
        assertEquals(listOf("Error en Fechas"), mensajes(reporte))
        assertNull(shadowOf(reporte).nextStartedActivity)
    }
}
