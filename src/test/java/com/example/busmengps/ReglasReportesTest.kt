/*
 * Tests the rules of the three report screens: the date range of each period id, the checks before
 * a search, a failed period load, the local date shown on open, and what reaches standard output.
 * Screens are opened through AyudaReportes.abreReporte, units are picked with elige, and mensajes
 * supplies the texts compared against the expected messages. The AyudaReportes.Mediodia rule
 * applies to every test.
 */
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
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.example.busmengps.Utils.SingletonGlobal.FuncionesGlobales
import com.example.busmengps.ui.Alertas.AlertaPeriodoReporte.AlertaPeriodoReporte
import androidx.recyclerview.widget.RecyclerView
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.TimeZone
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
        val mes = LocalDate.now().withDayOfMonth(1).atStartOfDay()
        // By period id: 2 is today, 3 yesterday up to one second before midnight, 4 from this
        // week's Sunday to now, 5 the week before it, 6 from the first of the month to now, and 7
        // the previous month up to the first of this one.
        val esperados = mapOf(2 to (hoy to finDeHoy), 3 to (hoy.minusDays(1) to hoy.minusSeconds(1)),
            4 to (domingo to null), 5 to (domingo.minusDays(7) to domingo.minusSeconds(1)),
            6 to (mes to null), 7 to (mes.minusMonths(1) to mes))
        for ((id, rango) in esperados) {
            // Both ends become local date-times cut to whole seconds, so milliseconds in the
            // screen's Date do not break the equality.
            val (desde, hasta) = calcula(id).toList().map {
                LocalDateTime.ofInstant(it!!.toInstant(), ZoneId.systemDefault()).truncatedTo(ChronoUnit.SECONDS)
            }
            assertEquals("period $id from", rango.first, desde)
            // A null end is checked loosely: within five seconds of now.
            if (rango.second != null) assertEquals("period $id to", rango.second, hasta)
            else assertTrue("period $id to now", Duration.between(hasta, LocalDateTime.now()).abs().seconds < 5)
        }
    }

    @Test
    fun tipoPeriodoDaLosRangosDeCadaPeriodo() {
        val viajes = ReporteActivity()
        // The activities are constructed without a lifecycle; only tipoPeriodo and its two fields
        // are used.
        compruebaPeriodos(LocalDate.now().plusDays(1).atStartOfDay()) { viajes.tipoPeriodo(it); viajes.fecha1 to viajes.fecha2 }
        val eventos = ReporteEventosActivity()
        compruebaPeriodos(null) { eventos.tipoPeriodo(it); eventos.fecha1 to eventos.fecha2 }
    }

    /**
     * Presses search and expects exactly one message and no started screen.
     */
    private fun buscaIncompleto(reporte: Activity, buscar: Int) {
        reporte.findViewById<View>(buscar).performClick()
        assertEquals(listOf("Datos de Reporte Incompletos"), mensajes(reporte))
        assertNull(shadowOf(reporte).nextStartedActivity)
    }

    @Test
    fun buscarSinPeriodoOSinUnidadNiGrupoEsDatosIncompletos() {
        val viajes = abreReporte(ReporteActivity::class.java)
        esperar { viajes.unidades != null }
        // A unit is chosen but no period, so the trips and events searches must still fail; the
        // readers screen is searched with nothing chosen.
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
        // Months count from 0 in DatePickerDialog; the chosen end falls before the start the
        // screen opened with.
        calendario.updateDate(2000, 0, 1)
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        reporte.findViewById<View>(R.id.btnSearchLectoras).performClick()
        assertEquals(listOf("Error en Fechas"), mensajes(reporte))
        assertNull(shadowOf(reporte).nextStartedActivity)
    }

    @Test
    fun buscarConElPeriodo1SinRangoEsDatosIncompletos() {
        val viajes = abreReporte(ReporteActivity::class.java)
        val eventos = abreReporte(ReporteEventosActivity::class.java)
        esperar { viajes.unidades != null && eventos.unidades != null }
        for ((reporte, buscar) in listOf(viajes to R.id.btnSearch, eventos to R.id.btnSearchEvents)) {
            elige(reporte.findViewById(R.id.ln1), "Unidad 101")
            // as the period picker stores a period 1 of the server's list
            reporte.getSharedPreferences("DatosReporte", 0).edit().putInt("periodoVal", 1).putString("periodoName", "Periodo 1").commit()
            buscaIncompleto(reporte, buscar)
        }
    }

    @Test
    fun periodosQueNoLleganAvisanYElSelectorAbreVacio() {
        val viajes = abreReporte(ReporteActivity::class.java)
        val eventos = abreReporte(ReporteEventosActivity::class.java)
        esperar { viajes.periodos != null && eventos.periodos != null }
        // The loaded list is cleared and Error is called by hand, as a failed load would; both
        // screens must show txt_error and open an empty period picker.
        viajes.periodos = null
        viajes.presenterPeriodo!!.Error()
        eventos.periodos = null
        eventos.presenterPeriodo!!.Error()
        for (reporte in listOf(viajes, eventos)) {
            assertTrue(mensajes(reporte).contains(FuncionesGlobales.getInstance().idioma.txt_error))
            reporte.findViewById<View>(R.id.ln3).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val selector = ShadowDialog.getLatestDialog() as AlertaPeriodoReporte
            assertEquals(0, selector.findViewById<RecyclerView>(R.id.rv).childCount)
        }
    }

    @Test
    fun lectorasAbreConLaFechaYLaHoraLocales() {
        // a zone where the local date is not the UTC date now
        val hora = OffsetDateTime.now(ZoneOffset.UTC).hour
        // At UTC hour 12 or later, +13 is already the next day, and before 12, -12 is still the
        // previous day; for example, at 15:00 UTC it is 04:00 the next day at +13.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(if (hora >= 12) 13 else -12)))
        val reporte = abreReporte(ReporteLectorasActivity::class.java)
        // Both date fields must show the date in the default zone set above.
        assertEquals(LocalDate.now().toString(), reporte.FechaIni.text.toString())
        assertEquals(LocalDate.now().toString(), reporte.FechaFin.text.toString())
    }

    @Test
    fun abrirLosReportesNoEscribeLaAutorizacionNiLaSesionEnElRegistro() {
        val antes = System.out
        val salida = ByteArrayOutputStream()
        // System.out is swapped for a buffer while the screens open and the period picker is
        // clicked, and it is restored in finally even on failure.
        System.setOut(PrintStream(salida, true))
        val reportes = try {
            val viajes = abreReporte(ReporteActivity::class.java)
            esperar { viajes.periodos != null }
            viajes.findViewById<View>(R.id.ln3).performClick()
            // The sessions are read from the screens themselves, so the log is searched for their
            // exact values.
            listOf(viajes.sesion, abreReporte(ReporteLectorasActivity::class.java).sesion)
        } finally {
            System.setOut(antes)
        }
        val registro = salida.toString()
        assertFalse(registro.contains(ServidorPrueba.AUTORIZACION))
        for (sesion in reportes) assertFalse(registro.contains(sesion))
    }
}
