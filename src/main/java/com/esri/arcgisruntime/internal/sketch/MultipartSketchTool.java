package com.esri.arcgisruntime.internal.sketch;

import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.Part;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.internal.concurrent.DefaultThreadPool;
import com.esri.arcgisruntime.internal.concurrent.ListenableFutureTask;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.IdentifyGraphicsOverlayResult;
import com.esri.arcgisruntime.mapping.view.SketchVertex;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public abstract class MultipartSketchTool extends SketchTool {
    /**
     * -1 means no current part. selectOrClearPart adds a new part whenever this index is out of
     * range.
     */
    private int mCurrentPartIndex = -1;

    private double mLastPointerDownX;
    private double mLastPointerDownY;

    private boolean mCheckGeometryPart;

    private MultipartBuilder mMoveMultipartBuilder;

    private Point mMovePartStartPoint;
    private Point mMovePartLastPoint;

    private Graphic mMovePartGraphic;

    /**
     * Set by the asynchronous hit test and cleared only in onPointerCancel.
     */
    boolean mIsMovingPart;

    public MultipartSketchTool(MapViewController mapController, SketchEditorController sketchEditorController) {
        super(mapController, sketchEditorController);
    }

    @Override
    public ListenableFuture hitTestAsync(double x, double y, final InputType inputType) {
        return identifyAt(x, y, inputType);
    }

    @Override
    public Graphic createVertexGraphic(SketchVertex sketchVertex) {
        // Multipart sketches draw no vertex graphics; a placeholder graphic is returned.
        return new Graphic(0, 0);
    }

    @Override
    protected void refreshGraphics() {
        // geometryBuilder must be a MultipartBuilder, or this cast throws.
        MultipartBuilder builder = (MultipartBuilder) geometryBuilder;

        // All graphics are rebuilt from scratch, so the overlay, partLineGraphics and
        // partFillGraphics always describe the same parts.
        overlay.getGraphics().clear();
        partLineGraphics.clear();
        partFillGraphics.clear();

        // Polygon sketches are filled, so set the geometry for the graphic that
        // was mainly just to hold the symbol.
        if (vertexGraphic != null && getGeometryType() == GeometryType.POLYGON) {
            // The fill graphic is added first with z-index 0, beneath the part lines.
            vertexGraphic.setGeometry(builder.toGeometry());
            overlay.getGraphics().add(vertexGraphic);
        }

        // Create a polyline graphic for every part.
        for (int partIndex = 0; partIndex < builder.getParts().size(); partIndex++) {
            Part part = builder.getParts().get(partIndex);
            Graphic partGraphic = new Graphic();
            partGraphic.setSymbol(editorImpl.getSketchStyle().getLineSymbol());
            PolylineBuilder pb = new PolylineBuilder(builder.getSpatialReference());
            pb.addPart(part);
            partGraphic.setGeometry(pb.toGeometry());
            // Z-index 100 keeps part lines above the fill (0) and below the move feedback graphic
            // (500).
            partGraphic.setZIndex(100);

            // Set an attribute to indicate which part this graphic is associated with.  Used by moving parts.
            partGraphic.getAttributes().put("PART_INDEX", partIndex);

            overlay.getGraphics().add(partGraphic);
            partLineGraphics.add(partGraphic);

            if (getGeometryType() == GeometryType.POLYGON) {
                // Retrieve start and end points
                Point startPoint = part.getStartPoint();
                Point endPoint = part.getEndPoint();
                PolylineBuilder closingPolyline = new PolylineBuilder(builder.getSpatialReference());
                // The closing segment is drawn only for parts with more than two points.
                if (part.getPointCount() > 2) {
                    closingPolyline.addPart();
                    closingPolyline.getParts().get(0).addPoint(startPoint);
                    closingPolyline.getParts().get(0).addPoint(endPoint);
                    Graphic fillGraphic = createLineGraphic();
                    fillGraphic.getAttributes().put("PART_INDEX", partIndex);
                    fillGraphic.setGeometry(closingPolyline.toGeometry());
                    overlay.getGraphics().add(fillGraphic);
                    partFillGraphics.add(fillGraphic);
                }
            }
        }
    }

    @Override
    public boolean onVertexSelected(VertexSelection vertexSelection) {
        return false;
    }

    @Override
    public boolean onPointerDown(final double x, final double y, final InputType inputType) {

        changed = true;

        // Reset so the first pointer-up of this gesture selects or clears the current part.
        mCheckGeometryPart = false;

        mLastPointerDownX = x;
        mLastPointerDownY = y;

        // For mouse input, hit test the part graphics right away.
        if (inputType == InputType.MOUSE) {
            // Touch input waits for a move before hit testing.
            return onPointerMove(x, y, inputType);
        }

        return true;
    }

    @Override
    public boolean onPointerMove(final double x, final double y, final InputType inputType) {
        final ListenableFuture<IdentifyGraphicsOverlayResult> future = editor.identifyGraphicsOverlay(overlay, new double[] { x, y }, 10, false);
        // The listener runs asynchronously, so mIsMovingPart and beginMove take effect after this
        // method has already returned true. Identify failures are rethrown unchecked on the
        // listener's thread.
        future.addDoneListener(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean wasMovingPart = mIsMovingPart;
                    IdentifyGraphicsOverlayResult result = future.get();
                    for (Graphic g : result.getGraphics()) {
                        if (hitTestPartGraphic(g)) {
                            mIsMovingPart = true;
                            break;
                        }
                    }

                    if (mIsMovingPart && !wasMovingPart) {
                        // beginMove sets up move state only when a part is selected.
                        beginMove(x, y);
                    }
                } catch (InterruptedException | ExecutionException e) {
                    throw new RuntimeException(e);
                }
            }
        });

        return true;
    }

    @Override
    public boolean onPointerUp(final double x, final double y, final InputType inputType) {

        // Ignore the event if the pointer has not moved.
        if (x == mLastPointerDownX && y == mLastPointerDownY) {
            return false;
        }

        mLastPointerDownX = x;
        mLastPointerDownY = y;

        Point p = toMapPoint(x, y);
        if (mIsMovingPart) {
            movePart(x, y);
        } else {
            // Only the first pointer-up after a pointer-down selects or clears a part. Later
            // pointer-ups in the same gesture just append.
            if (mCheckGeometryPart == false) {
                selectOrClearPart();
                mCheckGeometryPart = true;
            }

            // Append the vertex to the end of the current part.
            insertVertex(mCurrentPartIndex, -1, p);

            // Rebuild the sketch graphics.
            refreshGraphics();

            notifyChanged();
        }

        return true;
    }

    @Override
    public boolean onPointerCancel(double x, double y, InputType inputType) {
        // Without a current part there is nothing to complete or move, so state is left untouched.
        if (mCurrentPartIndex < 0) {
            return false;
        }

        Geometry previousGeometry = null;
        Point p = toMapPoint(x, y);
        if (mIsMovingPart) {
            // Captured before translating so the TransformAction holds both the old and the new
            // geometry.
            previousGeometry = this.geometryBuilder.toGeometry();

            // Apply the total offset since the move started to the selected part.
            double startX = p.getX() - mMovePartStartPoint.getX();
            double startY = p.getY() - mMovePartStartPoint.getY();

            translatePart(selectedPartIndex, startX, startY);

            // The preview is cleared so only the translated real part remains visible.
            if (mMoveMultipartBuilder != null) {
                mMoveMultipartBuilder.getParts().clear();
            }
            mMovePartGraphic.setGeometry(null);
        } else {
            MultipartBuilder builder = (MultipartBuilder) geometryBuilder;

            // Remove the part if it has no points.
            if (mCurrentPartIndex < builder.getParts().size()) {
                Part part = builder.getParts().get(mCurrentPartIndex);
                // An empty part is dropped. mCurrentPartIndex may then be out of range, which makes
                // selectOrClearPart add a new part.
                if (part.getPointCount() < 1) {
                    builder.getParts().remove(part);
                }
            }
        }

        Geometry currentGeometry = geometryBuilder.toGeometry();
        if (mIsMovingPart) {
            // add a TransformAction to the Command Stack.
            editorImpl.addCommandListener(new TransformAction(this, previousGeometry, currentGeometry));
        } else {
            editorImpl.addCommandListener(new CompleteAction(this, currentGeometry));
        }
        // Reset so the next gesture starts with no selection and no move.
        selectedPartIndex = -1;
        mIsMovingPart = false;

        changed = false;

        return true;
    }


    private void beginMove(double x, double y) {
        Point p = toMapPoint(x, y);
        MultipartBuilder builder = (MultipartBuilder) geometryBuilder;

        if (selectedPartIndex >= 0) {
            // Update moving part variables
            mMovePartStartPoint = new Point(p.getX(), p.getY(), p.getSpatialReference());
            mMovePartLastPoint = new Point(p.getX(), p.getY(), p.getSpatialReference());

            // Create the moving part.
            if (mMovePartGraphic == null) {
                // Created once and reused. Z-index 500 draws the preview above the part lines.
                mMovePartGraphic = new Graphic();
                mMovePartGraphic.setZIndex(500);
                mMovePartGraphic.setSymbol(getFeedbackSymbol(getGeometryType()));
            }

            if (mMoveMultipartBuilder == null) {
                mMoveMultipartBuilder = createMultipartBuilder();
            }
            // The preview builder holds the whole sketch, so unselected parts show unchanged while
            // one part moves.
            mMoveMultipartBuilder.replaceGeometry(builder.toGeometry());

            // refreshGraphics clears the overlay, so the preview graphic may need adding again.
            // The check stops it being added twice.
            if (!overlay.getGraphics().contains(mMovePartGraphic)) {
                overlay.getGraphics().add(mMovePartGraphic);
            }

            mLastPointerDownX = x;
            mLastPointerDownY = y;
        }
    }

    /**
     * Checks whether the graphic belongs to a part of the sketch and, unless a part is already selected, selects the
     * part the graphic is associated with.
     *
     * @return true if the graphic is a part graphic that may be moved
     */
    private boolean hitTestPartGraphic(Graphic graphic) {
        if (!isPartMoveEnabled()) {
            return false;
        }
        boolean partSelected = hasPartSelection();
        if (partSelected) {
            // With a part already selected, any part graphic counts as a hit and the selection is
            // not changed.
            if (selectedPartIndex >= 0 && (partLineGraphics.contains(graphic) || partFillGraphics.contains(graphic))) {
                return true;
            }
        } else if (partLineGraphics.contains(graphic) || partFillGraphics.contains(graphic)) {
            // PART_INDEX is set in refreshGraphics. A graphic without it still counts as a hit but
            // selects nothing.
            Integer partIndex = (Integer) graphic.getAttributes().get("PART_INDEX");
            if (partIndex != null) {
                selectPart(partIndex.intValue());
            }
            return true;
        }
        return false;
    }

    /**
     * Moves the selected part by the offset since the last pointer position.
     *
     * @return always true
     */
    private boolean movePart(double x, double y) {
        Point p1 = toMapPoint(x, y);

        // The offset is since the last pointer position. From (2,2) to (5,1) it is (+3,-1).
        double xOffset = p1.getX() - mMovePartLastPoint.getX();
        double yOffset = p1.getY() - mMovePartLastPoint.getY();

        // A scratch builder gathers the shifted points. Its first part replaces the selected part
        // in the preview builder only, and geometryBuilder is unchanged.
        MultipartBuilder builder = createMultipartBuilder();
        Part part = mMoveMultipartBuilder.getParts().get(selectedPartIndex);
        for (int index = 0; index < part.getPointCount(); ++index) {
            Point pt = new Point((part.getPoint(index).getX() + xOffset), (part.getPoint(index).getY() + yOffset));
            builder.addPoint(pt);
        }

        Part newPart = builder.getParts().get(0);
        mMoveMultipartBuilder.getParts().set(selectedPartIndex, newPart);

        Geometry newGeometry = mMoveMultipartBuilder.toGeometry();

        mMovePartGraphic.setGeometry(newGeometry);

        // Advancing the last point makes the next call apply only the new increment.
        mMovePartLastPoint = p1;
        return true;
    }

    /**
     * Create a future to execute hit test on a background thread.
     */
    private ListenableFuture identifyAt(final double x, final double y, final InputType inputType) {
        ListenableFutureTask futureTask = new ListenableFutureTask(
                new Callable<InputHitResult>() {
                    @Override
                    public InputHitResult call() throws InterruptedException, ExecutionException {

                        double[] point = new double[] { x, y };

                        // The identify result is awaited on this background thread.
                        final ListenableFuture<IdentifyGraphicsOverlayResult> future =
                                editor.identifyGraphicsOverlay(overlay, point, 10, false);

                        // Blocking here waits on a pool thread, not the caller's thread.
                        IdentifyGraphicsOverlayResult result = future.get();
                        List<Graphic> graphics = result.getGraphics();

                        InputHitResult inputHitResult = hitTest(graphics, point);
                        return inputHitResult;
                    }
                });

        DefaultThreadPool.getDefaultPool().execute(futureTask);
        return futureTask;
    }

    /**
     * If a valid part is current, clear the points in it.  Otherwise add a new part and make it the current part.
     */
    private void selectOrClearPart() {
        MultipartBuilder builder = (MultipartBuilder) geometryBuilder;

        // No valid part is current, so add a new one and make it the active part.
        if (builder.getParts().size() <= 0 || (mCurrentPartIndex < 0 || mCurrentPartIndex >= builder
                .getParts().size())) {
            mCurrentPartIndex = addPart();
        }
        // Otherwise remove all of the current part's points.
        else {
            // Clearing keeps the part and its index, so the following appends go into the same
            // part.
            Part part = builder.getParts().get(mCurrentPartIndex);
            part.clear();

            refreshGraphics();
            notifyChanged();
        }
    }


}
