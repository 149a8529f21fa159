/*
 * Builds a GPX document from stamp models and writes it to a gpx folder on external storage. Both
 * createGPXfile overloads reduce their input to a list of GroupStampModel plus a title and memo.
 * outPutFile then creates the DOM, adds one waypoint per model and, for two or more models, a
 * track, and hands the tree to makeDocumentFile to be written. The document and its root element
 * live in fields shared by these steps. Results go to finishOutputGPXfile, with true and the
 * written file or false and an empty File.
 */
package com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.common;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupDetailModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.GroupStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.model.MissionStampModel;
import com.dradania.gshockplus2.ext.gravitymaster.domain.usecase.BaseMapViewUseCase;
import com.dradania.gshockplus2.ext.gravitymaster.util.DateFormatManager;
import com.dradania.gshockplus2.ext.gravitymaster.util.GDateFormat;
import com.dradania.gshockplus2.ext.gravitymaster.xamarin.WatchIFReceptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class MakeGPXfile {

    private String TAG = "MakeGPXfile";

    /**
     * Both filenames are read from resources through the static application held by
     * WatchIFReceptor, so it must be set before construction.
     */
    public MakeGPXfile(MakeGPXfileOutput output){
        this.output = output;

        Context context = WatchIFReceptor.gravitymasterApplication.getApplicationContext();
        mFilenameSingle = context.getResources().getString(com.dradania.gshockplus2.ext.gravitymaster.R.string.GPX_SINGLE_FILENAME);
        mFilenameGroup = context.getResources().getString(com.dradania.gshockplus2.ext.gravitymaster.R.string.GPX_GROUP_FILENAME);
    }

    MakeGPXfileOutput output;
    /**
     * Replaced on each outPutFile call; makePointElement, makeTrackElement and makeDocumentFile
     * all read these two fields, so they must run after it sets them.
     */
    Document documentRoot;
    Element elementRoot;

    private String mFilenameSingle;
    private String mFilenameGroup;

    /**
     * Writes documentRoot with indentation into the gpx folder under the external storage root,
     * creating the folder and file when they are absent; an existing file is overwritten. Each
     * failure reports false with an empty File and stops before the next step.
     */
    private void makeDocumentFile(String filename) {
        TransformerFactory tf = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            transformer = tf.newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        }
        catch (TransformerConfigurationException e) {
            e.printStackTrace();
            Log.d(TAG, "Transformer error!:" + e);
            output.finishOutputGPXfile(false, new File(""));
            return;
        }
        String folderPath = Environment.getExternalStorageDirectory().toString() + "/gpx/";
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdir();
        }
        File file = new File(folderPath + filename);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d(TAG, "createNewFile error!:" + e);
                output.finishOutputGPXfile(false, new File(""));
                return;
            }
        }
        try {
            transformer.transform(new DOMSource(documentRoot), new StreamResult(file));
        }
        catch (TransformerException e) {
            e.printStackTrace();
            Log.d(TAG, "MakeFile error!:" + e);
            output.finishOutputGPXfile(false, new File(""));
            return;
        }
        output.finishOutputGPXfile(true, file);
    }

    /**
     * Adds one wpt per model with lon and lat attributes and a time in the GPX time format. name
     * and desc are always appended but get text only when title or memo is non-null and non-empty.
     * Each element must be a GroupStampModel or the cast throws.
     */
    private void makePointElement(List models) {
        Text text = documentRoot.createTextNode("");
        GDateFormat gpxDateFormat = DateFormatManager.getInstance().getGpxTime();

        for (Object m : models) {
            GroupStampModel model = (GroupStampModel)m;
            Element wpt = documentRoot.createElement("wpt");
            Element time = documentRoot.createElement("time");
            Element name = documentRoot.createElement("name");
            Element desc = documentRoot.createElement("desc");
            wpt.setAttribute("lon", String.valueOf(model.getLon()));
            wpt.setAttribute("lat", String.valueOf(model.getLat()));
            time.appendChild(documentRoot.createTextNode(gpxDateFormat.format(model.getOrgDate().getTime())));
            if (model.getTitle() != null  && model.getTitle().length() > 0) { name.appendChild(documentRoot.createTextNode(model.getTitle())); }
            if (model.getMemo() != null  && model.getMemo().length() > 0)   { desc.appendChild(documentRoot.createTextNode(model.getMemo())); }
            wpt.appendChild(time);
            wpt.appendChild(name);
            wpt.appendChild(desc);
            elementRoot.appendChild(wpt);
        }
    }

    private void makeTrackElement(List models, String title, String memo) {
        // A single point gives no track, so a one-stamp export holds only the waypoint; with two
        // or more points every model becomes a trkpt inside one trkseg.
        if (1 < models.size()) {
            // track作成
            Element trk = documentRoot.createElement("trk");
            Element name = documentRoot.createElement("name");
            Element cmt = documentRoot.createElement("cmt");
            Element trkseg = documentRoot.createElement("trkseg");
            Text text = documentRoot.createTextNode("");
            name.appendChild(documentRoot.createTextNode(title));
            cmt.appendChild(documentRoot.createTextNode(memo));
            trk.appendChild(name);
            trk.appendChild(cmt);

            GDateFormat gpxDateFormat = DateFormatManager.getInstance().getGpxTime();

            for (Object n : models) {
                GroupStampModel model = (GroupStampModel)n;
                Element trkpt = documentRoot.createElement("trkpt");
                Element time = documentRoot.createElement("time");
                trkpt.setAttribute("lon", String.valueOf(model.getLon()));
                trkpt.setAttribute("lat", String.valueOf(model.getLat()));
                time.appendChild(documentRoot.createTextNode(gpxDateFormat.format(model.getOrgDate().getTime())));
                trkpt.appendChild(time);
                // appendChild moves a node that already has a parent, so after the next line each
                // trkpt sits only inside trkseg.
                elementRoot.appendChild(trkpt);    // track point
                trkseg.appendChild(trkpt);
            }

            // Moved again by the next line, so trkseg ends up under trk rather than directly under
            // gpx.
            elementRoot.appendChild(trkseg);
            trk.appendChild(trkseg);
            elementRoot.appendChild(trk);     // track
        }
    }

    /**
     * Builds a fresh DOM on each call with a gpx 1.1 root, which is attached to the document only
     * after the points and the track are added. Any exception that no inner step catches is logged
     * and reported as failure.
     */
    private void outPutFile(String filename, List models, String title, String memo) {
        try {
            DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder db;
            try {
                db = dbfactory.newDocumentBuilder();
            }
            catch (ParserConfigurationException e) {
                e.printStackTrace();
                Log.d(TAG, "DocumentBuilder error!:" + e);
                output.finishOutputGPXfile(false, new File(""));
                return;
            }
            documentRoot = db.newDocument();
            elementRoot = documentRoot.createElement("gpx");
            elementRoot.setAttribute("version", "1.1");
            elementRoot.setAttribute("creator", "CASIO COMPUTER CO., LTD.");
            makePointElement(models);
            makeTrackElement(models, title, memo);
            documentRoot.appendChild(elementRoot);
            makeDocumentFile(filename);
        }
        catch (Exception e) {
            Log.d(TAG, "不明なエラー:" + e);
            output.finishOutputGPXfile(false, new File(""));
            return;
        }
    }

    /**
     * Exports a group under the group filename and uses its title and memo for the track, which
     * appears only when the group holds two or more models.
     */
    public void createGPXfile(GroupDetailModel detailModel) {
        List mapModels = detailModel.getModel().getModels();
        outPutFile(mFilenameGroup, mapModels, detailModel.getTitle(), detailModel.getMemo());
    }

    /**
     * Wraps the single stamp in a one-element list. Its title and memo go to the waypoint, and the
     * empty track title and memo are never written because one model makes no track.
     */
    public void createGPXfile(MissionStampModel stampModel) {
        List mapModels = new ArrayList();
        GroupStampModel model = new GroupStampModel(
                1,
                stampModel.getTitle(),
                "",
                stampModel.getLon(),
                stampModel.getLat(),
                stampModel.getAti(),
                BaseMapViewUseCase.getMapPointFromLongitudeAndLatitude(stampModel.getLon(), stampModel.getLat()),
                stampModel.getMemo(),
                stampModel.getTime()
        );
        mapModels.add(model);
        outPutFile(mFilenameSingle, mapModels, "", "");
    }

}
