/*
 * Holds one set of screen labels in Spanish or English, chosen from a language code saved in the
 * "sesionUser" shared preferences. A caller creates an instance, calls selectIdiom with a Context,
 * and then reads the public fields. Before that call every text field is the empty string. Each
 * call reads the preference again and overwrites the same fields in both branches, so calling it
 * again after the stored code changes switches the whole set. The instance keeps no link to the
 * preferences once the call returns.
 */
package com.example.busmengps.Utils.Idioma

import android.content.Context

/**
 * Plain mutable holder of label strings; txt_alert_correct and img_idiom are not written by
 * selectIdiom, so they keep their initial values unless a caller sets them.
 */
class IdiomaSelect
{
    // Text fields start as "" so a screen that reads them before selectIdiom runs shows blank
    // labels rather than failing on null.
    var txt_enviar : String = ""
    var txt_usuario : String = ""
    var txt_pass : String = ""
    var txt_selectiodima : String = ""
    var txt_olvidar : String = ""
    var txt_iniciarsesion : String = ""
    var txt_registrar : String = ""
    var txt_registrar2 : String = ""
    var txt_idempresa : String = ""
    var txt_espanol : String = ""
    var txt_ingles : String = ""
    var txt_nombre : String = ""
    var txt_correo : String = ""
    var txt_horario : String = ""
    var txt_selectruta : String = ""
    var txt_notificaciones : String = ""
    var txt_promociones : String = ""
    var txt_perfil : String = ""
    var cerrar_sesion : String = ""
    var punto_partida : String = ""
    var punto_final : String = ""
    var txt_objetosperdidos : String = ""
    var txt_cambiarpass : String = ""
    var txt_telefonollamar : String = ""
    var txt_elobjeto : String = ""
    var txt_selecthorario : String = ""
    var txt_itineario : String = ""
    var txt_version : String = ""
    var txt_objeto : String = ""
    var txt_telefono : String = ""
    var txt_route : String = ""
    var txt_perdido : String = ""
    var txt_encontrado : String = ""
    var txt_turno : String = ""
    var txt_nuevacontrasena : String = ""
    var txt_guardar : String = ""
    var txt_olvidar2 : String = ""
    var txt_alert_incorrect : String = ""
    var txt_aceptar : String = ""
    var txt_cancelar : String = ""
    var exito : String = ""
    var enviocorrecto : String = ""
    var enviocorrecto2 : String = ""
    var txt_select : String = ""
    var txt_selchotel : String = ""
    var txt_habitaciones : String = ""
    var txt_reservaciones : String = ""
    var txt_alert : String = ""
    var txt_alert_correct : String = ""
    var txt_cerrar : String = ""
    var txt_error : String = ""
    var txt_error_indi : String = ""
    var actua_correc : String = ""
    var actua_incorrec : String = ""
    // Integer field, initially 0; selectIdiom leaves it as it is.
    var img_idiom : Int = 0


    // Labels for unit, group, period, date range and offline or incomplete-data messages, filled
    // alongside the login and menu texts by the same call.
    var unidad : String = ""
    var grupo : String = ""
    var periodo : String = ""
    var busca : String = ""
    var deviceOffline : String = ""
    var datosIncompletos : String = ""
    var fechaIni : String = ""
    var fechaFin : String = ""
    var errorFechas : String = ""

    // Picks the language by comparing the stored code with "0" and assigns every label in one
    // branch; nothing is returned, and the result is visible only through this object's fields.
    fun selectIdiom(context: Context)
    {
        // Opens the app-private preferences file named "sesionUser", the same file other code must
        // write the "idioma" key into for the choice to take effect.
        var share = context.getSharedPreferences("sesionUser", Context.MODE_PRIVATE) // crear archivo
        // When no "idioma" key has been saved yet, the default "0" is returned, so a fresh install
        // starts in Spanish.
        var idioma = share.getString("idioma","0")
        // Writes the code read to standard output, which on Android ends up in the device log.
        println("valor idioma "+idioma)
        // Only the exact string "0" selects Spanish; Kotlin's nullable equals gives false for
        // null, so a null value, "1", "en" or any other string takes the English branch. Example:
        // a stored "0" gives txt_usuario = "Usuario", while a stored "1" gives "User".
        if (idioma.equals("0")) //Español
        {
            // Spanish set; each field assigned here has a counterpart in the English branch, so
            // switching language never leaves a field from the other language behind.
            txt_enviar = "ENVÍAR"
            txt_usuario = "Usuario"
            txt_pass = "Contraseña"
            txt_selectiodima = "Seleccionar idioma"
            txt_olvidar = "Recuperar Contraseña"
            txt_iniciarsesion = "Iniciar sesión"
            txt_registrar = "¿No tienes cuenta?, "
            txt_registrar2 = "Registrate"
            txt_idempresa = "Id Empresa"
            txt_espanol = "Español"
            txt_ingles = "Ingles"
            txt_nombre = "Nombre Completo"
            txt_correo = "Correo Electrónico"
            txt_horario = "Horario"
            txt_selectruta = "Seleccionar Ruta"
            txt_notificaciones = "Notificaciones"
            txt_promociones = "Promociones"
            txt_perfil = "Perfil"
            cerrar_sesion = "Cerrar Sesión"
            punto_partida = "Punto de Partida"
            punto_final = "Punto Final"
            txt_objetosperdidos = "Objetos Perdidos/Encontrados"
            txt_cambiarpass = "Cambiar Contraseña"
            txt_telefonollamar = "LLAMAR A CENTRO DE CONTROL"
            txt_elobjeto = "El objeto fue:"
            txt_selecthorario = "Seleccionar Horario"
            txt_itineario = "Itinerario"
            txt_version = "Versión 2.0"
            txt_objeto = "Objecto"
            txt_telefono = "Teléfono"
            txt_route = "Ruta"
            txt_perdido = "Perdido"
            txt_encontrado = "Encontrado"
            txt_turno = "Turno"
            txt_nuevacontrasena = "Nueva ccontraseña"
            txt_guardar = "GUARDAR"
            txt_olvidar2 = "RECUPERAR"
            txt_error_indi = "Verifique su usuario o contraseña sean correctas"
            txt_alert = "Alerta"
            txt_aceptar = "Aceptar"
            txt_cancelar = "Cancelar"
            exito = "Exito!!"
            enviocorrecto = "Sus datos fuerón envíados correctamente, pronto le daremos respuesta"
            enviocorrecto2 = "Sus datos de recuperación fuerón recibídos, de favor verifique su email"
            txt_select = "Empresa"
            txt_selchotel = "Seleccione Hotel"
            txt_habitaciones = "HABITACIONES"
            txt_reservaciones = "RESERVAR"
            txt_alert_incorrect = "Acceso incorrecto"
            txt_cerrar = "Cerrar"
            txt_error = "Lo sentimos, algo salió mal, intente más tarde de favor"
            actua_correc = "Actualización correcta"
            actua_incorrec = "Actualización incorrecta"

            // Spanish labels for the report filters and their error texts.
            unidad = "Unidad"
            grupo = "Grupo"
            periodo = "Periodo"
            busca = "Buscar"
            deviceOffline = "Fuera de Línea"
            datosIncompletos = "Datos de Reporte Incompletos"
            fechaIni = "Fecha Inicio"
            fechaFin = "Fecha Fin"
            errorFechas = "Error en Fechas"
        }
        else //Ingles
        {
            // English set, reached for every stored value other than "0".
            txt_enviar = "SUBMIT"
            txt_usuario = "User"
            txt_pass = "Password"
            txt_selectiodima = "Select Language"
            txt_olvidar = "Recover Password"
            txt_iniciarsesion = "Access"
            txt_registrar = "Don't have an account?, "
            txt_registrar2 = "Register"
            txt_idempresa = "Id Company"
            txt_espanol = "Spanish"
            txt_ingles = "English"
            txt_nombre = "Full name"
            txt_correo = "Email"
            txt_horario = "Schedule"
            txt_selectruta = "Select Route"
            txt_notificaciones = "Notifications"
            txt_promociones = "Promotions"
            txt_perfil = "Profile"
            cerrar_sesion = "Logout"
            punto_partida = "Start Point"
            punto_final = "End Point"
            txt_objetosperdidos = "Lost / Found Objects"
            txt_cambiarpass = "Change Password"
            txt_telefonollamar = "CALL MONITORING CENTER"
            txt_elobjeto = "The Object was:"
            txt_selecthorario = "Select Schedule"
            txt_itineario = "Itinerary"
            txt_version = "Version 2.0"
            txt_objeto = "Object"
            txt_telefono = "Phone"
            txt_route = "Route"
            txt_perdido = "Lost"
            txt_encontrado = "Found"
            txt_turno = "Turn"
            txt_nuevacontrasena = "New password"
            txt_guardar = "save"
            txt_olvidar2 = "RECOVER"
            txt_error_indi = "Verify your Username or Password are correct."
            txt_alert = "Alert"
            txt_aceptar = "Acept"
            txt_cancelar = "Cancel"
            exito = "Success!!"
            enviocorrecto = "Your data was sent correctly, we will respond soon"
            enviocorrecto2 = "Your recovery data was received, please check your email"
            txt_select = "Company"
            txt_selchotel = "Select Hotel"
            txt_habitaciones = "BEDROOMS"
            txt_reservaciones = "RESERVE"
            txt_alert_incorrect = "Incorrect Access"
            txt_cerrar = "Close"
            txt_error = "Sorry, something went wrong, try later please"
            actua_correc = "Correct update"
            actua_incorrec = "Incorrect update"


            // English labels for the report filters, matching the Spanish group field by field.
            unidad = "Unit"
            grupo = "Group"
            periodo = "Period"
            busca = "Search"
            deviceOffline = "Status offline"
            datosIncompletos = "Incomplete Report Data"
            fechaIni = "Start Date"
            fechaFin = "End Date"
            errorFechas = "Dates Error"
        }
    }
}
