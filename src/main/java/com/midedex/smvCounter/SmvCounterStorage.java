/*
 * Keeps a usage-counting model as pretty-printed JSON in app.json under the app's files directory,
 * read and written with Gson. countSession is the main entry. If there is no model, or the total
 * or the latest session value is zero, it writes a fresh model and fetches totals; otherwise it
 * restores session data and posts it. resetData blanks the content and total strings and leaves a
 * single empty session; putLongValue edits one top-level key through org.json. The shared model
 * field is overwritten by both createModel and loadModel, so it always holds whichever model was
 * built or read last.
 */
package com.midedex.smvCounter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.midedex.smvCounter.smvModel.SmvDataModel;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmvCounterStorage {

    /**
     * When a read fails, loadModel returns this last value, which may be stale or null.
     */
    private SmvDataModel model = null;
    private Gson gson = new Gson();
    private ConnectionChecker connectionChecker = new ConnectionChecker();

    void resetData(Context context) {
        File myFile = dataFile(context);
        SmvDataModel model = loadModel(context);
        ArrayList<SmvDataModel.Element> elements = new ArrayList<SmvDataModel.Element>();
        List<SmvDataModel.Session> sessions = new ArrayList<SmvDataModel.Session>();
        SmvDataModel.Session session = model.new Session();
        // A zero here makes the next countSession take its fetch branch, as long as the device is
        // connected.
        session.setSession_data(0L);
        session.setElements(elements);
        sessions.add(session);
        model.setSessions(sessions);
        // Only the string fields are cleared; total_data and application_total_data keep their
        // stored values.
        model.setSession_data("");
        model.setContent_video("");
        model.setContent_tv("");
        model.setContent_radio("");
        model.setImage_total_data("");
        model.setVideo_total_data("");
        model.setRadio_total_data("");
        String modelString = gson.toJson(model);
        String output = toPrettyJson(modelString);
        writeFile(myFile, output);
    }

    private String readStream(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        // A newline is appended after every line, so non-empty output always ends in one; the
        // caller closes the stream.
        for (String s = reader.readLine(); s != null; s = reader.readLine()) {
            sb.append(s).append("\n");
        }
        return sb.toString();
    }

    File dataFile(Context context) {
        return new File(context.getFilesDir(), "app.json");
    }

    public String readData(Context context) throws Exception {
        File myFile = dataFile(context);
        // A missing file throws FileNotFoundException to the caller; loadModel catches it and
        // returns the cached model.
        FileInputStream fis = new FileInputStream(myFile);
        String readData = readStream(fis);
        fis.close();
        return readData;
    }

    private SmvDataModel createModel(String app) {
        String imageTotalData = "";
        String sessionData = "";
        String videoTotalData = "";
        String radioTotalData = "";
        String contentTv = "";
        String contentVideo = "";
        String contentRadio = "";
        Long application_total_data = 0L;
        // Seeds the model with a non-zero total, so after a fresh write only the zero session
        // value sends countSession to its fetch branch.
        Long total_data = 20000000L;

        ArrayList<SmvDataModel.Element> elements = new ArrayList<SmvDataModel.Element>();
        List<SmvDataModel.Session> sessions = new ArrayList<SmvDataModel.Session>();
        model = new SmvDataModel(app, imageTotalData, sessionData, videoTotalData,
                radioTotalData, contentTv, contentVideo,
                contentRadio, application_total_data, total_data, sessions);

        SmvDataModel.Session session = model.new Session();
        session.setSession_data(0L);
        sessions.add(session);
        session.setElements(elements);
        model.setSessions(sessions);
        return model;
    }

    public void writeFile(File file, String data) {
        // The old file is deleted first, and IO errors are only printed, so a failed write can
        // leave the file missing or empty with no sign to the caller.
        file.delete();
        FileWriter writer;
        BufferedWriter bufferedWriter = null;
        try {
            if (!file.exists())
                file.createNewFile();
            writer = new FileWriter(file);
            bufferedWriter = new BufferedWriter(writer);
            bufferedWriter.write(data);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the BufferedWriter flushes the buffered text to disk, so nothing is written
            // until this runs.
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    String toPrettyJson(String jsonString) {
        // The input must be a JSON object; getAsJsonObject throws on an array or a primitive.
        JsonObject json = new JsonParser().parse(jsonString)
                .getAsJsonObject();
        GsonBuilder builder = new GsonBuilder();
        builder.serializeNulls();
        builder.disableHtmlEscaping();
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        String prettyJson = gson.toJson(json);
        return prettyJson;
    }

    public SmvDataModel loadModel(Context context) {
        File myFile = dataFile(context);
        try {
            String jsonData = readData(context);
            model = gson.fromJson(jsonData, SmvDataModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }

    private void writeModel(Context context, String app) {
        File myFile = dataFile(context);
        SmvDataModel model = createModel(app);
        String modelString = gson.toJson(model);
        String output = toPrettyJson(modelString);
        writeFile(myFile, output);
    }

    void countSession(Context context, String dataPostUrl, String identityKey, String dataFetchUrl) {
        DataTransfer dataTransfer = new DataTransfer(context);
        SharedPreferences pref = context.getSharedPreferences("SmvDataCountManager",
                Context.MODE_PRIVATE);
        SmvDataModel model = loadModel(context);
        if (model != null) {
            List<SmvDataModel.Session> sessions = model.getSessions();
            // The last session is the current one; the list must not be empty, which createModel
            // and resetData both ensure with one session.
            SmvDataModel.Session session = sessions.get(sessions.size() - 1);
            Long total_data = model.getTotal_data();
            Long session_data = session.getSession_data();
            // Both values are unboxed, so a null in the JSON throws here. For example, with total
            // 20000000 and session 0, the model is rebuilt with identityKey as its app and totals
            // are fetched, so any earlier data is discarded.
            if (total_data == 0 || session_data == 0) {
                if (connectionChecker.isConnected(context)) {
                    writeModel(context, identityKey);
                    dataTransfer.getTotalAndLimitData(dataFetchUrl);
                }
            } else {
                if (connectionChecker.isConnected(context)) {
                    SessionDataRestorer restorer = new SessionDataRestorer(context);
                    restorer.restoreSessionData();
                    dataTransfer.sendSessionData(dataPostUrl, identityKey);
                }
            }
        } else {
            // With no model at all, a fresh one is written and a fetch is attempted without the
            // connectivity check used in the other branches.
            writeModel(context, identityKey);
            dataTransfer.getTotalAndLimitData(dataFetchUrl);
        }
    }

    void putLongValue(Context context, String key, Long value) {
        File myFile = dataFile(context);
        String jsonData = null;
        JSONObject obj = null;
        try {
            jsonData = readData(context);
            // Editing the raw JSONObject changes one key and keeps every other field as stored,
            // without a round trip through SmvDataModel.
            obj = new JSONObject(jsonData);
            obj.put(key, value);
            writeFile(myFile, toPrettyJson(obj.toString()));
            jsonData = readData(context);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the log line prints "modifynull".
            jsonData = null;
        }
        Log.d("jsondata", "modify" + (jsonData == null ? null : toPrettyJson(jsonData)));
    }
}
