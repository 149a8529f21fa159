/*
 * Writes an activity's location points as a GPX XML document to a content URI and reports the
 * outcome to the output given at construction. createGPXfile stores the URI and context in fields.
 * outPutFile then builds a DOM tree under a gpx root: one wpt element per point, followed by a trk
 * element when there are at least two points. makeDocumentFile serializes that tree through the
 * context's ContentResolver, which is why fileUri and mContext must be set first. Success is
 * reported as finishOutputGPXfile(true, uri), and the failure paths report false with a null URI.
 */
package com.dradania.gshockplus2.ext.mudmaster.domain.usecase.common;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.util.Log;

import com.dradania.gshockplus2.ext.common.util.DateFormatManager;
import com.dradania.gshockplus2.ext.common.util.GDateFormat;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.ActivityDetailPointModel;
import com.dradania.gshockplus2.ext.mudmaster.domain.model.MyActivityDetailModel;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * The fields below carry state from createGPXfile through the builder methods to the file write,
 * and each call replaces them.
 */
public class MakeGPXfile {
    /**
     * この処理の呼び出し元
     */
    MakeGPXfileOutput output;

    /**
     * エラーログ出力用のタグ
     */
    private String TAG = "MakeGPXfile";

    /**
     * XML文書のルートノード
     */
    Document documentRoot;

    /**
     * XML文書の一つ目のタグ
     */
    Element elementRoot;

    /**
     * ファイルを作成する場所のURI
     */
    private Uri fileUri;

    /**
     * コンテキスト
     */
    private Context mContext;


    /**
     * コンストラクタ
     */
    public MakeGPXfile(MakeGPXfileOutput _output) {
        this.output = _output;
    }

    /**
     * GPXファイルを生成する開始ポイント
     *
     * @param model    アクティビティ詳細モデル
     * @param context, コンテキスト
     * @param uri,     ファイルを作成する場所のURI
     */
    public void createGPXfile(MyActivityDetailModel model, Context context, Uri uri) {
        // Stored so that makeDocumentFile, reached later in this same call chain, can open the
        // output stream.
        this.fileUri = uri;
        this.mContext = context;
        //位置情報のリストを取得する。
        List<ActivityDetailPointModel> points = model.getActivityDetailPointModelList();
        //GPXファイル出力
        outPutFile(points, model.getTitle());
    }

    /**
     * GPXファイルを生成する
     *
     * @param _points, 位置情報
     * @param _title,  トレーニングログの名前
     */
    private void outPutFile(List<ActivityDetailPointModel> _points, String _title) {

        // Any other exception thrown while building or writing the document is caught below,
        // logged with its stack trace, and reported as a failure.
        try {
            boolean sucessFlg = false;
            //DocumentBuilderファクトリの取得
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            DocumentBuilder builder = null;

            //DocumentBuilder作成
            try {
                // Factory defaults are used; a configuration failure ends the export with a false
                // result.
                builder = factory.newDocumentBuilder();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
                Log.d(TAG, "DocumentBuilder error!:" + e);
                output.finishOutputGPXfile(sucessFlg, null);
                return;
            }

            documentRoot = builder.newDocument();

            elementRoot = documentRoot.createElement("gpx");
            elementRoot.setAttribute("version", "1.1");
            // The creator attribute is a fixed string and is not taken from the model.
            elementRoot.setAttribute("creator", "CASIO COMPUTER CO., LTD.");

            //要素に対応したエレメントを作成する
            this.makePointElement(_points);
            this.makeTrackElement(_points, _title);
            // The gpx element is attached only after all its children exist, and it becomes the
            // document's single root.
            documentRoot.appendChild(elementRoot);

            makeDocumentFile();

        } catch (Exception e) {
            Log.d(TAG, "不明なエラー:" + e);
            Log.d(TAG, Arrays.toString(e.getStackTrace()));
            boolean sucessFlg = false;
            output.finishOutputGPXfile(sucessFlg, null);
            return;
        }
    }

    /**
     * 要素をセットする
     */
    private void makePointElement(List<ActivityDetailPointModel> _points) {
        Text t = documentRoot.createTextNode("");
        GDateFormat gdf = DateFormatManager.getInstance().getGpxTime();
        Iterator<ActivityDetailPointModel> pointItr = _points.iterator();
        _points.size();
        ActivityDetailPointModel pointModel;
        Location l;
        while (pointItr.hasNext()) {
            pointModel = pointItr.next();
            // Each wpt gets time, name and ele children in that order, with lon and lat as
            // attributes.
            Element pt = documentRoot.createElement("wpt");
            Element time = documentRoot.createElement("time");
            Element name = documentRoot.createElement("name");
            Element eleelement = documentRoot.createElement("ele");
            l = pointModel.getLocation();
            pt.setAttribute("lon", String.valueOf(l.getLongitude()));
            pt.setAttribute("lat", String.valueOf(l.getLatitude()));
            eleelement.appendChild(documentRoot.createTextNode(String.valueOf(l.getAltitude())));
            time.appendChild(documentRoot.createTextNode(gdf.format(pointModel.getDate().getTime())));
            // The waypoint name comes from the point's own parent model, not from the title passed
            // to outPutFile.
            String title = pointModel.getMyActivityDetailModel().getTitle();

            //トレーニングログのタイトルがnullか空("")の場合はnameに設定しない。
            if (title != null && title.length() > 0) {
                // With a null or empty title, the name element is still added but left empty.
                name.appendChild(documentRoot.createTextNode(title));
            }

            pt.appendChild(time);
            pt.appendChild(name);
            pt.appendChild(eleelement);
            elementRoot.appendChild(pt);
        }
    }

    /**
     * Pointをセットする
     */
    private void makeTrackElement(List<ActivityDetailPointModel> _points, String _title) {
        Iterator<ActivityDetailPointModel> pointItr = _points.iterator();
        ActivityDetailPointModel pointModel;
        Element trk, trkname, trackSeg, trkpt, time, elementElement;
        // With zero or one point, no track is written, only waypoints.
        if (1 < _points.size()) {
            trk = documentRoot.createElement("trk");
            trkname = documentRoot.createElement("name");
            trackSeg = documentRoot.createElement("trkseg");

            Text t = documentRoot.createTextNode("");
            // The track name uses the title passed into createGPXfile.
            trkname.appendChild(documentRoot.createTextNode(_title));
            trk.appendChild(trkname);
            GDateFormat gdf = DateFormatManager.getInstance().getGpxTime();
            Location l;
            while (pointItr.hasNext()) {
                pointModel = pointItr.next();
                trkpt = documentRoot.createElement("trkpt");
                time = documentRoot.createElement("time");
                elementElement = documentRoot.createElement("ele");
                l = pointModel.getLocation();
                trkpt.setAttribute("lon", String.valueOf(l.getLongitude()));
                trkpt.setAttribute("lat", String.valueOf(l.getLatitude()));
                elementElement.appendChild(documentRoot.createTextNode(String.valueOf(l.getAltitude())));
                time.appendChild(documentRoot.createTextNode(gdf.format(pointModel.getDate().getTime())));
                trkpt.appendChild(elementElement);
                trkpt.appendChild(time);
                elementRoot.appendChild(trkpt);
                // A DOM node has only one parent, so appending trkpt to trackSeg moves it out of
                // the gpx root it was just added to; each trkpt ends up inside trackSeg.
                trackSeg.appendChild(trkpt);
            }

            elementRoot.appendChild(trackSeg);

            // In the same way, trackSeg moves from the root into trk, giving trk with a name and a
            // trkseg that holds all trkpt elements.
            trk.appendChild(trackSeg);
            elementRoot.appendChild(trk);
        }
    }

    /**
     * XML文書を出力する
     */
    private void makeDocumentFile() {
        //Transformerファクトリの取得
        TransformerFactory factory = TransformerFactory.newInstance();
        //Transformerの作成
        Transformer transformer = null;
        boolean sucessFlg = false;
        //Transformer作成
        try {
            transformer = factory.newTransformer();
            // Output is indented; every other transformer setting keeps its default.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
            Log.d(TAG, "Transformer error!:" + e);
            output.finishOutputGPXfile(sucessFlg, null);
            return;
        }

        // Document格納
        Source source = new DOMSource(documentRoot);

        // try-with-resources closes the stream after the transform, or on failure.
        try (OutputStream out = mContext.getContentResolver().openOutputStream(fileUri)) {
            transformer.transform(source, new StreamResult(out));
        } catch (TransformerException e) {
            e.printStackTrace();
            Log.d(TAG, "MakeFile error!:" + e);
            output.finishOutputGPXfile(sucessFlg, null);
            return;
        } catch (FileNotFoundException e) {
            // This catch must come before the IOException catch because IOException is its
            // superclass, or the code would not compile. Unlike the other failure paths, it logs
            // nothing through Log.
            e.printStackTrace();
            boolean isSuccess = false;
            output.finishOutputGPXfile(isSuccess, null);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "MakeFile error!:" + e);
            output.finishOutputGPXfile(sucessFlg, null);
            return;
        }


        // 呼び出し元に出力完了を通知する。
        boolean isSuccess = true;
        // Reached only when the transform returned and the stream closed without an exception; the
        // caller receives the same URI it supplied.
        output.finishOutputGPXfile(isSuccess, fileUri);
    }
}
