/*
 * Writes a fishing memo's points to a GPX 1.1 XML document at a content URI chosen by the caller,
 * then reports the outcome through a MakeGPXfileOutput callback. createGPXfile stores the context
 * and URI in fields, and outPutFile builds a DOM tree in the documentRoot and elementRoot fields.
 * That tree has one wpt element per point and, when there are two or more points, a named trk
 * holding one trkseg of trkpt elements. makeDocumentFile then serializes the tree with an
 * indenting Transformer through the content resolver. Exceptions raised while building or writing
 * end in a false result with a null URI; success passes true and the URI.
 */
package com.dradania.gshockplus2.ext.fish.domain.usecase.commom;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.DateFormatManager;
import com.dradania.gshockplus2.ext.common.util.GDateFormat;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailModel;
import com.dradania.gshockplus2.ext.fish.domain.model.FishMemoDetailPointModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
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
import org.w3c.dom.Node;

public class MakeGPXfile{

    private String TAG = MakeGPXfile.class.getSimpleName();
    /**
     * Set by createGPXfile and read by makeDocumentFile, so they must be assigned before the tree
     * is written.
     */
    private Context mContext;
    private Uri fileUri;
    MakeGPXfileOutput output;
    /**
     * Rebuilt on every export: makePointElement and makeTrackElement append into elementRoot,
     * which is attached to documentRoot only after both have run.
     */
    Document documentRoot;
    Element elementRoot;

    public MakeGPXfile(MakeGPXfileOutput output) {
        this.output = output;
    }

    /**
     * Runs the whole export on the calling thread, so in every handled case the callback fires
     * before this returns. The title becomes the track name.
     */
    public void createGPXfile(FishMemoDetailModel logModelForChange, Context context, Uri fileUri){
        this.fileUri = fileUri;
        this.mContext = context;
        outPutFile(logModelForChange.getDetailPointModels(),logModelForChange.getTitle());
    }

    private void outPutFile(List<FishMemoDetailPointModel> pointModels,String fileName){
        try{

            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docureBuilder = null;
            try{
                // A parser configuration failure ends the export here, with a false result and no
                // tree built.
                docureBuilder = documentBuilderFactory.newDocumentBuilder();
            } catch (ParserConfigurationException e){
                e.printStackTrace();
                Log.d(TAG,"DocumentBuilder error!:"+e);
                output.finishOutputGPXfile(false,null);
                return;
            }

            documentRoot = docureBuilder.newDocument();
            elementRoot = documentRoot.createElement("gpx");
            elementRoot.setAttribute("version","1.1");
            elementRoot.setAttribute("creator","CASIO COMPUTER CO., LTD.");
            // Waypoints are built first, so the document lists every wpt element before the trk
            // element.
            makePointElement(pointModels);
            makeTrackElement(pointModels,fileName);
            // Attaching the root last makes gpx the document element, with all its children
            // already in place.
            documentRoot.appendChild(elementRoot);
            makeDocumentFile();
        } catch (Exception e){
            Log.d(TAG,"不明なエラー:"+e);
            Log.d(TAG, Arrays.toString(e.getStackTrace()));
            output.finishOutputGPXfile(false,null);
            return;
        }

    }

    /**
     * Adds one wpt per point, in list order, directly under the gpx root.
     */
    private void makePointElement(List<FishMemoDetailPointModel> pointModels){
        int size = pointModels.size();
        Element pointElement;
        Node nodeTime;
        Node nodeHigh;
        Node nodeName;
        String time;
        String nameMemo;
        documentRoot.createTextNode("");
        //get date format.
        GDateFormat gDateFormat = DateFormatManager.getInstance().getGpxTime();
        for(FishMemoDetailPointModel pointModel : pointModels) {
            pointElement = documentRoot.createElement("wpt");
            nodeTime = documentRoot.createElement("time");
            nodeName = documentRoot.createElement("name");
            nodeHigh = documentRoot.createElement("ele");
            Location location = pointModel.getLocation();
            // String concatenation uses Double.toString, so 139.7 is written as "139.7", while a
            // magnitude below 0.001, such as 0.0001, is written as "1.0E-4".
            pointElement.setAttribute("lon", ""+location.getLongitude());
            pointElement.setAttribute("lat", ""+location.getLatitude());

            // altitude
            String ele = "" + location.getAltitude();

            // <ele></ele>
            nodeHigh.appendChild(documentRoot.createTextNode(ele));

            // <time></time>
            time = gDateFormat.format(pointModel.getDate().getTime());
            nodeTime.appendChild(documentRoot.createTextNode(time));

            //<name></name>
            nameMemo = pointModel.getPointMemo();
            // A null or empty memo leaves the name element empty, but it is still appended.
            if (nameMemo != null && 0 < nameMemo.length()) {
                nodeName.appendChild(documentRoot.createTextNode(nameMemo));
            }

            // Children are appended in the order time, name, ele.
            pointElement.appendChild(nodeTime);
            pointElement.appendChild(nodeName);
            pointElement.appendChild(nodeHigh);
            elementRoot.appendChild(pointElement);
        }
    }

    private void makeTrackElement(List<FishMemoDetailPointModel> pointModels, String title){
        int size = pointModels.size();
        Element pointElement;
        Node nodeTime;
        Node nodeHigh;
        String time;

        // A track needs at least two points, so a one-point memo gets a single wpt and no trk.
        if(1 < size) {
            Node trkNode = documentRoot.createElement("trk");
            Node trkNodeName = documentRoot.createElement("name");
            Node trkSeg = documentRoot.createElement("trkseg");
            documentRoot.createTextNode("");
            trkNodeName.appendChild(documentRoot.createTextNode(title));
            trkNode.appendChild(trkNodeName);

            //get date format.
            GDateFormat gDateFormat = DateFormatManager.getInstance().getGpxTime();

            for (FishMemoDetailPointModel pointModel : pointModels) {
                // Each trkpt repeats the position, altitude and time of the matching wpt, but it
                // has no name.
                pointElement = documentRoot.createElement("trkpt");
                nodeTime = documentRoot.createElement("time");
                nodeHigh = documentRoot.createElement("ele");

                Location location = pointModel.getLocation();
                pointElement.setAttribute("lon", "" + location.getLongitude());
                pointElement.setAttribute("lat", "" + location.getLatitude());

                String ele = "" + location.getAltitude();

                // <ele></ele>
                nodeHigh.appendChild(documentRoot.createTextNode(ele));

                // <time></time>
                time = gDateFormat.format(pointModel.getDate().getTime());
                nodeTime.appendChild(documentRoot.createTextNode(time));

                // Here the order is ele, then time, unlike wpt.
                pointElement.appendChild(nodeHigh);
                pointElement.appendChild(nodeTime);

                elementRoot.appendChild(pointElement);
                // DOM appendChild moves a node that already has a parent, so each trkpt ends up
                // only inside trkseg and not directly under gpx.
                trkSeg.appendChild(pointElement);
            }

            elementRoot.appendChild(trkSeg);
            // For the same reason, trkseg leaves the root and ends up only inside trk, which is
            // appended after all the waypoints.
            trkNode.appendChild(trkSeg);
            elementRoot.appendChild(trkNode);
        }
    }

    /**
     * Serializes documentRoot to fileUri and sends the one result callback for a successful build.
     */
    private void makeDocumentFile(){
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        Transformer transformer = null;
        try{
            transformer = transformerFactory.newTransformer();
            // Asks the Transformer to indent the output; a configuration failure reports false
            // before any stream is opened.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        } catch (TransformerConfigurationException e){
            e.printStackTrace();
            Log.d(TAG,"Transformer error!:"+e);
            output.finishOutputGPXfile(false,null);
            return;
        }

        // Try-with-resources closes the stream after the transform, and also when it fails.
        // FileNotFoundException must be caught before IOException, because Java rejects a subclass
        // catch that comes after its superclass.
        try (OutputStream outputStream = mContext.getContentResolver().openOutputStream(fileUri)) {
            DOMSource source = new DOMSource(documentRoot);

            StreamResult result = new StreamResult(outputStream);
            transformer.transform(source,result);
        } catch (TransformerException e) {
            e.printStackTrace();
            Log.d(TAG,"MakeFile error!:"+e);
            output.finishOutputGPXfile(false,null);
            return;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            output.finishOutputGPXfile(false,null);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            output.finishOutputGPXfile(false,null);
            return;
        }

        // Reached only after the stream has closed without error, since a failing close is caught
        // as IOException above.
        output.finishOutputGPXfile(true,fileUri);
    }


}
