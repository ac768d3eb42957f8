/*
 * ServidorRastreo: a stand-in for the remote tracking server that the app talks to (ApiCliente,
 * ApiClienteBusmen and the websocket api/socket). The real server can't be had here, so this small
 * replacement answers the calls that some code path of the app makes, with the request and reply
 * shapes of shared/ref/CONTRACT.md §1-2, computing every answer from its data file (datos.json)
 * and the request's parameters.
 *
 * HTTP and the websocket are served by okhttp3 mockwebserver with a Dispatcher of our own; JSON is
 * read and written with Gson.
 *
 * Use from tests:
 *   ServidorRastreo s = new ServidorRastreo();   // or new ServidorRastreo(Paths.get("…/datos.json"))
 *   s.start();                                   // 127.0.0.1, free port
 *   String base = s.url();                       // "http://127.0.0.1:PORT/"
 *   s.mover(1, 20.70, -103.33, 25.0, true);      // device 1 moves: {"positions":[…]} to the sockets
 *   s.shutdown();
 * A websocket opened with the session cookie first gets one frame with the latest position of each
 * of its user's devices; once that frame has arrived, the socket is
 * registered and mover() frames reach it.
 * From a shell: java … com.example.busmengps.servidor.ServidorRastreo [port, default 8082] [data file]
 */
package com.example.busmengps.servidor;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class ServidorRastreo {

    /** Where the data file is looked for when no path is given (Maven runs from /work/main). */
    public static final String RUTA_DATOS = "stubs/server/datos.json";

    // ---- The records of datos.json (field names as in the file). Times: UTC, "yyyy-MM-dd HH:mm:ss".

    static class Usuario {
        int id; String name; String email; String password; String phone;
        boolean administrator; List<Integer> grupos = new ArrayList<>();
    }
    static class Grupo { int id; String name; }
    static class Unidad {
        int id; String name; String uniqueId; String model; String category; int groupId; int positionId;
    }
    static class Posicion {
        int id; int deviceId; String serverTime; String deviceTime;
        double latitude; double longitude; double speed; double course;
        Map<String, Object> attributes = new LinkedHashMap<>();
    }
    static class Viaje {
        int deviceId; String startTime; String endTime;
        double distance; double averageSpeed; double maxSpeed; int startPositionId; int endPositionId;
    }
    static class Evento {
        int id; int deviceId; String type; String serverTime; int positionId; int geofenceId;
        Map<String, Object> attributes = new LinkedHashMap<>();
    }
    static class Lectura { int id; int deviceId; String fecha; }
    static class Periodo { int id; String periodo; }
    static class Notificacion { String fecha_alta; String id; String notificacion; String segmento; String tipo; }

    static class Datos {
        List<Usuario> usuarios = new ArrayList<>();
        List<Grupo> grupos = new ArrayList<>();
        List<Unidad> unidades = new ArrayList<>();
        List<Posicion> posiciones = new ArrayList<>();
        List<Viaje> viajes = new ArrayList<>();
        List<Evento> eventos = new ArrayList<>();
        List<Lectura> lecturas = new ArrayList<>();
        List<Periodo> periodos = new ArrayList<>();
        List<Notificacion> notificaciones = new ArrayList<>();
    }

    private static final DateTimeFormatter HORA_DATOS =
            DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    /** Times in replies: with milliseconds, as the app's SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS") needs. */
    private static final DateTimeFormatter HORA_SALIDA =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'+00:00'").withZone(ZoneOffset.UTC);
    /** FechaInicio/FechaFin of eventoslectoraconteo: the phone's local time, taken as this machine's zone. */
    private static final DateTimeFormatter HORA_LECTORAS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new Gson();
    private final SecureRandom azar = new SecureRandom();
    private final MockWebServer servidor = new MockWebServer();
    private final Datos datos;
    /** Session cookie value (JSESSIONID) → user id, filled by POST api/session. */
    private final Map<String, Integer> sesiones = new ConcurrentHashMap<>();
    /** Open websockets → id of the user whose session opened them. */
    private final Map<WebSocket, Integer> sockets = new ConcurrentHashMap<>();

    /** Reads the data from stubs/server/datos.json under the working directory, else from the class path ("datos.json"). */
    public ServidorRastreo() throws IOException {
        Path ruta = Paths.get(RUTA_DATOS);
        if (Files.isRegularFile(ruta)) {
            datos = cargar(Files.newBufferedReader(ruta, StandardCharsets.UTF_8));
        } else {
            InputStream recurso = ServidorRastreo.class.getResourceAsStream("/datos.json");
            if (recurso == null) {
                throw new IOException("no data file: neither " + ruta.toAbsolutePath() + " nor datos.json on the class path");
            }
            datos = cargar(new InputStreamReader(recurso, StandardCharsets.UTF_8));
        }
    }

    /** Reads the data from the given file. */
    public ServidorRastreo(Path archivo) throws IOException {
        datos = cargar(Files.newBufferedReader(archivo, StandardCharsets.UTF_8));
    }

    /**
     * Loads datos.json and checks that its references hold.
     *
     * Dates: the file holds fixed dates, but the app asks for "today", "yesterday", "this week"…
     * relative to the moment it runs. So on loading, every time in the file (positions, trips,
     * events, reads, notifications) is moved forward by one same amount, chosen so that the latest
     * of them becomes the moment of loading (whole seconds). The records keep their spacing: the
     * file's last day becomes today, the day before it yesterday, a week before it last week.
     * (Right after local midnight the "today" records, which lie in the last hour before the
     * latest, fall into yesterday.)
     */
    private static Datos cargar(Reader lector) throws IOException {
        Datos d;
        try (Reader r = lector) {
            d = new Gson().fromJson(r, Datos.class);
        }
        Instant ultima = Instant.EPOCH;
        for (String t : horas(d)) {
            Instant i = leerHora(t);
            if (i.isAfter(ultima)) ultima = i;
        }
        Duration corrimiento = Duration.between(ultima, Instant.now().truncatedTo(ChronoUnit.SECONDS));
        for (Posicion p : d.posiciones) {
            p.serverTime = correr(p.serverTime, corrimiento);
            p.deviceTime = correr(p.deviceTime, corrimiento);
        }
        for (Viaje v : d.viajes) {
            v.startTime = correr(v.startTime, corrimiento);
            v.endTime = correr(v.endTime, corrimiento);
        }
        for (Evento e : d.eventos) e.serverTime = correr(e.serverTime, corrimiento);
        for (Lectura l : d.lecturas) l.fecha = correr(l.fecha, corrimiento);
        for (Notificacion n : d.notificaciones) n.fecha_alta = correr(n.fecha_alta, corrimiento);
        comprobar(d);
        return d;
    }

    private static List<String> horas(Datos d) {
        List<String> t = new ArrayList<>();
        for (Posicion p : d.posiciones) { t.add(p.serverTime); t.add(p.deviceTime); }
        for (Viaje v : d.viajes) { t.add(v.startTime); t.add(v.endTime); }
        for (Evento e : d.eventos) t.add(e.serverTime);
        for (Lectura l : d.lecturas) t.add(l.fecha);
        for (Notificacion n : d.notificaciones) t.add(n.fecha_alta);
        return t;
    }

    private static String correr(String hora, Duration corrimiento) {
        return HORA_DATOS.format(leerHora(hora).plus(corrimiento));
    }

    private static Instant leerHora(String hora) {
        return LocalDateTime.parse(hora, HORA_DATOS).toInstant(ZoneOffset.UTC);
    }

    /** The data must hold together: a wrong reference stops the loading with the record named. */
    private static void comprobar(Datos d) {
        Set<String> categorias = Set.of("car", "truck", "van", "bus", "pickup", "offroad", "default");
        Map<Integer, Posicion> posiciones = new HashMap<>();
        for (Posicion p : d.posiciones) posiciones.put(p.id, p);
        for (Usuario u : d.usuarios)
            for (int g : u.grupos) exigir(grupo(d, g) != null, "user " + u.id + ": no group " + g);
        for (Unidad u : d.unidades) {
            exigir(grupo(d, u.groupId) != null, "device " + u.id + ": no group " + u.groupId);
            Posicion p = posiciones.get(u.positionId);
            exigir(p != null && p.deviceId == u.id, "device " + u.id + ": positionId " + u.positionId + " is not one of its positions");
            exigir(categorias.contains(u.category), "device " + u.id + ": category " + u.category + " not in " + categorias);
        }
        for (Posicion p : d.posiciones) exigir(unidad(d, p.deviceId) != null, "position " + p.id + ": no device " + p.deviceId);
        for (Viaje v : d.viajes) exigir(unidad(d, v.deviceId) != null, "trip of device " + v.deviceId + ": no such device");
        for (Evento e : d.eventos) {
            exigir(unidad(d, e.deviceId) != null, "event " + e.id + ": no device " + e.deviceId);
            Posicion p = posiciones.get(e.positionId);
            exigir(e.positionId == 0 || (p != null && p.deviceId == e.deviceId), "event " + e.id + ": positionId " + e.positionId + " is not a position of its device");
        }
        for (Lectura l : d.lecturas) exigir(unidad(d, l.deviceId) != null, "read " + l.id + ": no device " + l.deviceId);
    }

    private static void exigir(boolean condicion, String mensaje) {
        if (!condicion) throw new IllegalStateException("datos.json: " + mensaje);
    }

    // ---- Life cycle

    /** Starts on 127.0.0.1 on a free port. */
    public void start() throws IOException {
        start(0);
    }

    /** Starts on 127.0.0.1 on the given port (0: a free one). */
    public void start(int puerto) throws IOException {
        servidor.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest peticion) {
                try {
                    return atender(peticion);
                } catch (IllegalArgumentException e) {
                    return texto(400, e.getMessage());
                } catch (SecurityException e) {
                    return texto(403, e.getMessage());
                }
            }
        });
        servidor.start(InetAddress.getByName("127.0.0.1"), puerto);
    }

    /** Base URL with a trailing slash, e.g. "http://127.0.0.1:8082/". */
    public String url() {
        return "http://127.0.0.1:" + servidor.getPort() + "/";
    }

    public void shutdown() throws IOException {
        for (WebSocket s : sockets.keySet()) s.close(1001, "server going away");
        sockets.clear();
        servidor.shutdown();
    }

    /** Number of websockets open now (the server registers a socket just before its first frame). */
    public int socketsAbiertos() {
        return sockets.size();
    }

    /**
     * The device reports a new position, taken now: it becomes the device's positionId, and a
     * {"positions":[…]} frame goes to every open socket whose user sees the device.
     * Speed in knots. Returns the new position's id.
     */
    public synchronized int mover(int deviceId, double latitud, double longitud, double velocidad, boolean encendido) {
        Unidad u = unidad(datos, deviceId);
        if (u == null) throw new IllegalArgumentException("no device " + deviceId);
        Posicion anterior = posicion(u.positionId);
        Posicion p = new Posicion();
        for (Posicion q : datos.posiciones) p.id = Math.max(p.id, q.id);
        p.id++;
        p.deviceId = deviceId;
        p.serverTime = HORA_DATOS.format(Instant.now());
        p.deviceTime = p.serverTime;
        p.latitude = latitud;
        p.longitude = longitud;
        p.speed = velocidad;
        boolean seMovio = anterior != null && (anterior.latitude != latitud || anterior.longitude != longitud);
        p.course = seMovio ? rumbo(anterior, p) : (anterior != null ? anterior.course : 0);
        p.attributes.put("ignition", encendido);
        p.attributes.put("motion", velocidad > 0);
        datos.posiciones.add(p);
        u.positionId = p.id;
        enviarPosiciones(List.of(p), u);
        return p.id;
    }

    private void enviarPosiciones(List<Posicion> lista, Unidad u) {
        List<Object> salida = new ArrayList<>();
        for (Posicion p : lista) salida.add(posicionJson(p));
        String marco = gson.toJson(Map.of("positions", salida));
        for (Map.Entry<WebSocket, Integer> s : sockets.entrySet()) {
            if (unidadesDe(usuario(s.getValue())).contains(u)) s.getKey().send(marco);
        }
    }

    private static double rumbo(Posicion a, Posicion b) {
        double la1 = Math.toRadians(a.latitude), la2 = Math.toRadians(b.latitude);
        double dl = Math.toRadians(b.longitude - a.longitude);
        double y = Math.sin(dl) * Math.cos(la2);
        double x = Math.cos(la1) * Math.sin(la2) - Math.sin(la1) * Math.cos(la2) * Math.cos(dl);
        return Math.round((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    // ---- Requests

    private synchronized MockResponse atender(RecordedRequest peticion) {
        HttpUrl url = peticion.getRequestUrl();
        String clave = peticion.getMethod() + " " + url.encodedPath();
        switch (clave) {
            case "POST /api/session": return sesion(formulario(peticion));
            case "GET /api/socket": return socket(peticion);
            case "GET /api/periodos": return json(datos.periodos);
            case "POST /api/eventoslectoraconteo": return lectoras(peticion.getBody().readUtf8());
            case "POST /app/api/infonotificaciones": return notificaciones(formulario(peticion));
            case "GET /api/devices":
            case "GET /api/groups":
            case "GET /api/positions":
            case "GET /api/reports/trips":
            case "GET /api/reports/route":
            case "GET /api/reports/events":
                Usuario u = usuarioBasic(peticion.getHeader("Authorization"));
                if (u == null) return texto(401, "Unauthorized");
                return conUsuario(clave, u, url);
            default:
                return texto(404, "Not found: " + clave);
        }
    }

    private MockResponse conUsuario(String clave, Usuario u, HttpUrl url) {
        switch (clave) {
            case "GET /api/devices": {
                List<Object> salida = new ArrayList<>();
                for (Unidad d : unidadesDe(usuarioPedido(u, url))) salida.add(unidadJson(d));
                return json(salida);
            }
            case "GET /api/groups": {
                List<Object> salida = new ArrayList<>();
                for (int g : usuarioPedido(u, url).grupos) {
                    salida.add(mapa("id", g, "name", grupo(datos, g).name, "groupId", 0, "attributes", Map.of()));
                }
                return json(salida);
            }
            case "GET /api/positions": {
                // The positions with the given ids, or without ids each device's latest.
                Set<Integer> ids = new LinkedHashSet<>();
                for (String id : url.queryParameterValues("id")) ids.add(entero(id, "id"));
                List<Object> salida = new ArrayList<>();
                for (Unidad d : unidadesDe(u)) {
                    for (Posicion p : datos.posiciones) {
                        boolean pedida = ids.isEmpty() ? p.id == d.positionId : ids.contains(p.id);
                        if (p.deviceId == d.id && pedida) salida.add(posicionJson(p));
                    }
                }
                return json(salida);
            }
            case "GET /api/reports/trips": {
                Instant desde = instante(url, "from"), hasta = instante(url, "to");
                Set<Integer> pedidas = new LinkedHashSet<>();
                pedidas.add(enteroOpcional(url, "deviceId"));
                int grupo = enteroOpcional(url, "groupId");
                for (Unidad d : datos.unidades) if (grupo != 0 && d.groupId == grupo) pedidas.add(d.id);
                List<Object> salida = new ArrayList<>();
                for (Viaje v : datos.viajes) {
                    Unidad d = unidad(datos, v.deviceId);
                    // trips that overlap the range
                    if (!pedidas.contains(v.deviceId) || !unidadesDe(u).contains(d)) continue;
                    if (leerHora(v.startTime).isAfter(hasta) || leerHora(v.endTime).isBefore(desde)) continue;
                    salida.add(mapa("deviceId", v.deviceId, "deviceName", d.name,
                            "distance", v.distance, "averageSpeed", v.averageSpeed, "maxSpeed", v.maxSpeed,
                            "startTime", salidaHora(v.startTime), "endTime", salidaHora(v.endTime),
                            "duration", Duration.between(leerHora(v.startTime), leerHora(v.endTime)).toMillis(),
                            "startPositionId", v.startPositionId, "endPositionId", v.endPositionId));
                }
                return json(salida);
            }
            case "GET /api/reports/route": {
                Unidad d = unidadVisible(u, url);
                Instant desde = instante(url, "from"), hasta = instante(url, "to");
                List<Posicion> ruta = new ArrayList<>();
                for (Posicion p : datos.posiciones) {
                    if (d != null && p.deviceId == d.id && dentro(leerHora(p.deviceTime), desde, hasta)) ruta.add(p);
                }
                ruta.sort(Comparator.comparing((Posicion p) -> p.deviceTime).thenComparing(p -> p.id));
                List<Object> salida = new ArrayList<>();
                for (Posicion p : ruta) salida.add(posicionJson(p));
                return json(salida);
            }
            default: { // GET /api/reports/events
                Unidad d = unidadVisible(u, url);
                Instant desde = instante(url, "from"), hasta = instante(url, "to");
                List<String> tipos = url.queryParameterValues("type");
                boolean todos = tipos.isEmpty() || tipos.contains("allEvents");
                List<Object> salida = new ArrayList<>();
                for (Evento e : datos.eventos) {
                    if (d == null || e.deviceId != d.id || !(todos || tipos.contains(e.type))) continue;
                    if (!dentro(leerHora(e.serverTime), desde, hasta)) continue;
                    salida.add(mapa("id", e.id, "attributes", e.attributes, "deviceId", e.deviceId, "type", e.type,
                            "serverTime", salidaHora(e.serverTime), "eventTime", salidaHora(e.serverTime),
                            "positionId", e.positionId, "geofenceId", e.geofenceId, "maintenanceId", 0));
                }
                return json(salida);
            }
        }
    }

    /** POST api/session: form email, password → 200, a new session cookie and the user; else 401. */
    private MockResponse sesion(Map<String, String> formulario) {
        Usuario u = usuarioPorClave(formulario.get("email"), formulario.get("password"));
        if (u == null) return texto(401, "Unauthorized");
        String sesion = nuevaSesion();
        sesiones.put(sesion, u.id);
        Map<String, Object> usuario = mapa("id", u.id, "attributes", Map.of(), "name", u.name, "login", u.email,
                "email", u.email, "phone", u.phone, "readonly", false, "administrator", u.administrator,
                "map", "", "latitude", 0.0, "longitude", 0.0, "zoom", 0, "twelveHourFormat", false,
                "coordinateFormat", "", "disabled", false, "deviceLimit", -1, "userLimit", u.administrator ? -1 : 0,
                "deviceReadonly", false, "limitCommands", false, "poiLayer", "");
        return json(usuario).addHeader("Set-Cookie", "JSESSIONID=" + sesion + "; Path=/");
    }

    /** GET api/socket: upgrades only with a cookie from api/session, then sends the latest positions once. */
    private MockResponse socket(RecordedRequest peticion) {
        Integer idUsuario = null;
        String cookie = peticion.getHeader("Cookie");
        if (cookie != null) {
            for (String parte : cookie.split(";")) {
                String p = parte.trim();
                if (p.startsWith("JSESSIONID=")) idUsuario = sesiones.get(p.substring("JSESSIONID=".length()));
            }
        }
        if (idUsuario == null) return texto(401, "Unauthorized");
        final int usuarioSocket = idUsuario;
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket s, Response respuesta) {
                synchronized (ServidorRastreo.this) {
                    sockets.put(s, usuarioSocket);
                    // On connect: the current position of each device of the user.
                    List<Object> actuales = new ArrayList<>();
                    for (Unidad d : unidadesDe(usuario(usuarioSocket))) actuales.add(posicionJson(posicion(d.positionId)));
                    s.send(gson.toJson(Map.of("positions", actuales)));
                }
            }
            @Override
            public void onClosing(WebSocket s, int codigo, String razon) {
                sockets.remove(s);
                s.close(1000, null);
            }
            @Override
            public void onClosed(WebSocket s, int codigo, String razon) {
                sockets.remove(s);
            }
            @Override
            public void onFailure(WebSocket s, Throwable t, Response respuesta) {
                sockets.remove(s);
            }
        });
    }

    /**
     * POST api/eventoslectoraconteo, JSON body {"idgrupo":"<id or \"\">","idunidad":[…],"FechaInicio":…,"FechaFin":…}:
     * card-reader reads per unit (of the group when idgrupo is given, else of the listed units)
     * within the range, both ends included; every unit is listed, with 0 when it has none.
     */
    private MockResponse lectoras(String cuerpo) {
        JsonObject pedido;
        try {
            pedido = JsonParser.parseString(cuerpo).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException("body is not a JSON object");
        }
        Instant inicio = horaLectoras(pedido, "FechaInicio"), fin = horaLectoras(pedido, "FechaFin");
        String idGrupo = pedido.has("idgrupo") ? pedido.get("idgrupo").getAsString().trim() : "";
        Set<Integer> ids = new LinkedHashSet<>();
        if (!idGrupo.isEmpty()) {
            int g = entero(idGrupo, "idgrupo");
            for (Unidad d : datos.unidades) if (d.groupId == g) ids.add(d.id);
        } else if (pedido.has("idunidad")) {
            for (JsonElement e : pedido.getAsJsonArray("idunidad")) ids.add(e.getAsInt());
        }
        List<Object> conteo = new ArrayList<>();
        for (int id : ids) {
            Unidad d = unidad(datos, id);
            if (d == null) continue;
            int cantidad = 0;
            for (Lectura l : datos.lecturas) {
                if (l.deviceId == id && dentro(leerHora(l.fecha), inicio, fin)) cantidad++;
            }
            conteo.add(mapa("Cantidad", cantidad, "ClaveUnidad", d.name));
        }
        return json(mapa("respuesta", "correcto", "datos", conteo));
    }

    private static Instant horaLectoras(JsonObject pedido, String campo) {
        try {
            return LocalDateTime.parse(pedido.get(campo).getAsString(), HORA_LECTORAS).atZone(ZoneId.systemDefault()).toInstant();
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(campo + " must be yyyy-MM-dd HH:mm:ss");
        }
    }

    /** POST app/api/infonotificaciones: form empresa, segmento → the notifications of that segment (all when empty). */
    private MockResponse notificaciones(Map<String, String> formulario) {
        String segmento = formulario.getOrDefault("segmento", "");
        List<Notificacion> lista = new ArrayList<>();
        for (Notificacion n : datos.notificaciones) if (segmento.isEmpty() || segmento.equals(n.segmento)) lista.add(n);
        // The app's loadService needs a Set-Cookie here too; it is not a login session.
        return json(mapa("respuesta", "correcto", "datos", lista)).addHeader("Set-Cookie", "JSESSIONID=" + nuevaSesion() + "; Path=/");
    }

    // ---- Helpers

    private Map<String, Object> unidadJson(Unidad d) {
        Posicion p = posicion(d.positionId);
        return mapa("id", d.id, "attributes", Map.of(), "groupId", d.groupId, "name", d.name, "uniqueId", d.uniqueId,
                "lastUpdate", salidaHora(p.serverTime), "positionId", d.positionId,
                "model", d.model, "category", d.category, "disabled", false);
    }

    private Map<String, Object> posicionJson(Posicion p) {
        return mapa("id", p.id, "attributes", p.attributes, "deviceId", p.deviceId, "protocol", "osmand",
                "serverTime", salidaHora(p.serverTime), "deviceTime", salidaHora(p.deviceTime),
                "fixTime", salidaHora(p.deviceTime), "outdated", false, "valid", true,
                "latitude", p.latitude, "longitude", p.longitude, "altitude", 0.0,
                "speed", p.speed, "course", p.course, "accuracy", 0.0);
    }

    private static Map<String, Object> mapa(Object... claveValor) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < claveValor.length; i += 2) m.put((String) claveValor[i], claveValor[i + 1]);
        return m;
    }

    private MockResponse json(Object cuerpo) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(gson.toJson(cuerpo));
    }

    private static MockResponse texto(int codigo, String mensaje) {
        return new MockResponse().setResponseCode(codigo)
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(mensaje + "\n");
    }

    private String nuevaSesion() {
        byte[] b = new byte[16];
        azar.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X", x));
        return s.toString();
    }

    private static Map<String, String> formulario(RecordedRequest peticion) {
        Map<String, String> campos = new HashMap<>();
        for (String par : peticion.getBody().readUtf8().split("&")) {
            if (par.isEmpty()) continue;
            int igual = par.indexOf('=');
            String nombre = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            campos.put(URLDecoder.decode(nombre, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
        return campos;
    }

    private Usuario usuarioPorClave(String email, String clave) {
        for (Usuario u : datos.usuarios) {
            if (u.email.equalsIgnoreCase(email == null ? "" : email) && u.password.equals(clave)) return u;
        }
        return null;
    }

    /** "Basic base64(email:password)" → the user, or null. */
    private Usuario usuarioBasic(String autorizacion) {
        if (autorizacion == null || !autorizacion.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String par;
        try {
            par = new String(Base64.getDecoder().decode(autorizacion.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
        int dosPuntos = par.indexOf(':');
        return dosPuntos < 0 ? null : usuarioPorClave(par.substring(0, dosPuntos), par.substring(dosPuntos + 1));
    }

    /** The user named by ?userId= (the caller without it); only an administrator may ask for another. */
    private Usuario usuarioPedido(Usuario quien, HttpUrl url) {
        String id = url.queryParameter("userId");
        if (id == null) return quien;
        Usuario pedido = usuario(entero(id, "userId"));
        if (pedido == null) throw new IllegalArgumentException("no user " + id);
        if (pedido != quien && !quien.administrator) throw new SecurityException("user " + quien.id + " may not see user " + id);
        return pedido;
    }

    /** ?deviceId= among the caller's devices, or null (then the report is empty). */
    private Unidad unidadVisible(Usuario u, HttpUrl url) {
        int id = entero(url.queryParameter("deviceId"), "deviceId");
        for (Unidad d : unidadesDe(u)) if (d.id == id) return d;
        return null;
    }

    /** A user sees the devices of the groups listed in their record. */
    private List<Unidad> unidadesDe(Usuario u) {
        List<Unidad> lista = new ArrayList<>();
        for (Unidad d : datos.unidades) if (u != null && u.grupos.contains(d.groupId)) lista.add(d);
        return lista;
    }

    private Usuario usuario(int id) {
        for (Usuario u : datos.usuarios) if (u.id == id) return u;
        return null;
    }

    private Posicion posicion(int id) {
        for (Posicion p : datos.posiciones) if (p.id == id) return p;
        return null;
    }

    private static Unidad unidad(Datos d, int id) {
        for (Unidad u : d.unidades) if (u.id == id) return u;
        return null;
    }

    private static Grupo grupo(Datos d, int id) {
        for (Grupo g : d.grupos) if (g.id == id) return g;
        return null;
    }

    private static int entero(String valor, String nombre) {
        try {
            return Integer.parseInt(valor == null ? "" : valor.trim());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(nombre + " must be an integer");
        }
    }

    /** A query number that may be missing (0 then, as the app sends 0 for "none"). */
    private static int enteroOpcional(HttpUrl url, String nombre) {
        return url.queryParameter(nombre) == null ? 0 : entero(url.queryParameter(nombre), nombre);
    }

    /** Query from/to: yyyy-MM-dd'T'HH:mm:ss'Z' (UTC). */
    private static Instant instante(HttpUrl url, String nombre) {
        try {
            return Instant.parse(url.queryParameter(nombre));
        } catch (RuntimeException e) {
            throw new IllegalArgumentException(nombre + " must be yyyy-MM-ddTHH:mm:ssZ");
        }
    }

    private static boolean dentro(Instant t, Instant desde, Instant hasta) {
        return !t.isBefore(desde) && !t.isAfter(hasta);
    }

    private static String salidaHora(String horaDatos) {
        return HORA_SALIDA.format(leerHora(horaDatos));
    }

    /** Starts the stand-in on the port given (default 8082), prints its URL and users, and waits. */
    public static void main(String[] args) throws Exception {
        int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8082;
        ServidorRastreo s = args.length > 1 ? new ServidorRastreo(Paths.get(args[1])) : new ServidorRastreo();
        s.start(puerto);
        System.out.println("Tracking server stand-in at " + s.url());
        for (Usuario u : s.datos.usuarios) {
            System.out.println("  user " + u.id + ": " + u.email + " / " + u.password + (u.administrator ? " (administrator)" : ""));
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try { s.shutdown(); } catch (IOException ignorada) { }
        }));
        Thread.currentThread().join();
    }
}
