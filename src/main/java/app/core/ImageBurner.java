/*
 * Draws draggable views, and optionally one rotated image, onto a bitmap and saves the result as a
 * JPEG. burnImage gets the source bytes from the image cache or, when that misses and Fresco is
 * enabled, through ImageLoader with a callback. burnImageBytes then builds the base bitmap, puts
 * the draggable views in z order and draws each one with drawRotatedBitmap at a rectangle mapped
 * by scaleRect. It then writes the result to the media store, a private file or the image cache,
 * and adds per-view metadata to the shared BurnOutput. Every failure is reported through
 * logBurnError and onError.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.facebook.litf.components.ComponentsRendererView;
import com.facebook.litf.ui.AndroidWindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ImageBurner {
  /**
   * Wraps the bitmap in a drawable bounded to visibleRect and rotates the canvas about that rect's
   * centre, so the image turns in place, e.g. 90 degrees about (150, 200) for rect (100, 100, 200,
   * 300); save/restore keeps the rotation to this one draw.
   */
  public static void drawRotatedBitmap(ComponentsRendererView rendererView, Bitmap output, Bitmap rotatedBitmap, Rect visibleRect, float rotation) {
    Canvas canvas = new Canvas(output);
    canvas.save();
    Drawable drawable = new BitmapDrawable(rendererView.getContext().getResources(), rotatedBitmap);
    drawable.setBounds(visibleRect);
    canvas.rotate(rotation, (float) visibleRect.centerX(), (float) visibleRect.centerY());
    drawable.draw(canvas);
    canvas.restore();
  }

  public static void burnImage(
    CallSession services,
    long imageId,
    long burnRecordId,
    Runnable onSuccess,
    Runnable onError,
    Runnable onNoImageToBurn,
    String draggableComponentIds,
    String metadataComponentIds,
    String rotatedComponentId,
    BurnOutput out,
    boolean fallback) {
    byte[] bytes;
    // A cache hit burns straight away; a miss goes to Fresco only when it is enabled and otherwise
    // fails at once.
    CachedImage cachedImage = services.imageCache.getImage(imageId, false);
    if (cachedImage != null) {
      try {
        bytes = cachedImage.getBytes();
        // RuntimeExceptions thrown while burning from cached bytes, such as the z-order checks
        // below, are logged here and turned into onError.
        burnImageBytes(services, bytes, burnRecordId, onSuccess, onError, onNoImageToBurn, draggableComponentIds, metadataComponentIds, rotatedComponentId, out, fallback);
      } catch (RuntimeException e) {
        logBurnError("image_burning_exception", e);
        onError.run();
      }
    } else if (!FrescoConfig.enabled) {
      logBurnError("image_read_leads_to_fresco_but_not_in_fresco", null);
      onError.run();
    } else {
      // All callbacks and arguments go into FrescoReadCallback so the burn can go on after the
      // asynchronous load.
      ImageLoader.loadImage(services, imageId, new FrescoReadCallback(onError, services, burnRecordId, onSuccess, onNoImageToBurn, draggableComponentIds, metadataComponentIds, rotatedComponentId, out, fallback));
    }
  }

  /**
   * Needs bytes that are not empty and a live renderer view, context and root component; any of
   * these missing ends in one error key logged at the bottom. Results leave only through the
   * callbacks and the fields of out.
   */
  public static void burnImageBytes(
    CallSession services,
    byte[] bytes,
    long burnRecordId,
    Runnable onSuccess,
    Runnable onError,
    Runnable onNoImageToBurn,
    String draggableComponentIds,
    String metadataComponentIds,
    String rotatedComponentId,
    BurnOutput out,
    boolean fallback) {
    String errorKey;
    Bitmap originalBitmap;
    int length = bytes.length;
    if (length == 0) {
      errorKey = "original_image_zero_bytes";
    } else {
      AndroidWindowManager manager = (AndroidWindowManager) services.windowManager;
      ComponentsRendererView rendererView = manager.rendererView;
      Context context = manager.rendererView == null ? null : manager.rendererView.getContext();
      ComponentNode root = ComponentNode.root(manager);
      if (rendererView == null || context == null || root == null) {
        errorKey = "ui_objects_null";
      } else {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Canvas can only draw into a mutable bitmap, and the decoded source is the surface every
        // view is drawn onto.
        options.inMutable = true;
        // With a rotated component the base is a blank bitmap the size of the window, filled with
        // one colour; the source image is drawn into it later at the rotated view's position.
        if (rotatedComponentId != null) {
          originalBitmap = Bitmap.createBitmap(manager.width, manager.height, Bitmap.Config.ARGB_8888);
          originalBitmap.eraseColor(-16777216);
        } else {
          originalBitmap = BitmapFactory.decodeByteArray(bytes, 0, length, options);
        }
        if (originalBitmap == null) {
          logBurnError("canvas_null", null);
          onError.run();
          return;
        }
        Rect visibleRect = null;
        Bitmap viewBitmap = null;
        try {
          List<String> emptyIds = new ArrayList<>();
          // Ids are comma-separated numbers parsed as Short component keys; a null string means no
          // draggable views.
          List<String> draggableIds = draggableComponentIds != null ? Arrays.asList(draggableComponentIds.split(",")) : emptyIds;
          HashMap<String, View> viewsById = new HashMap<>();
          HashMap<View, View> parentViews = new HashMap<>();
          for (String id: draggableIds) {
            ComponentNode node = root.getComponent(new Short(id));
            if (node != null) {
              View targetView = ViewFinder.findView(rendererView, String.valueOf(node.getId()));
              if (targetView != null) {
                viewsById.put(id, targetView);
                ParentNode parentNode = node.getParent();
                if (parentNode != null) {
                  View parentView = ViewFinder.findView(rendererView, String.valueOf(parentNode.getId()));
                  if (parentView != null) {
                    // The parent's rotation and horizontal scale are applied to this view when it
                    // is drawn.
                    parentViews.put(targetView, parentView);
                  } else {
                    throw null;
                  }
                }
              }
            }
          }
          // HashMap key order is not defined, so with two or more views the order is rebuilt from
          // the component tree below.
          List<String> orderedIds = new ArrayList<>(viewsById.keySet());
          // Several draggable components: order them by their z order below the lowest common ancestor
          if (orderedIds.size() >= 2) {
            ComponentNode lca = (ComponentTree) ComponentTree.getLca(root);
            if (lca != null) {
              HashMap nodes = new HashMap();
              // nodes is inverted so each child of the LCA can be mapped back to its ComponentNode
              // during the walk.
              ComponentTree.collectNodes(lca, null, nodes);
              HashMap inverseNodes = new HashMap();
              for (Map.Entry entry: (Set<Map.Entry>) nodes.entrySet()) {
                inverseNodes.put(entry.getValue(), entry.getKey());
              }
              HashMap childByParent = new HashMap();
              List<String> zOrderedIds = new ArrayList<>(orderedIds.size());
              List<String> parentlessIds = new ArrayList<>();
              for (String id: orderedIds) {
                ComponentNode component = root.getComponent(new Short(id));
                if (component != null) {
                  ComponentNode parentComponent = component.getParent();
                  if (parentComponent != null) {
                    // A component right under the LCA stands for itself in the walk of its children.
                    childByParent.put(parentComponent.equals(lca) ? component : parentComponent, component);
                  } else {
                    parentlessIds.add(Short.toString(component.getKey()));
                  }
                } else {
                  throw null;
                }
              }
              // i starts at -1, so after the walk it is the number of matches minus one.
              int i = -1;
              for (int childIndex = 0; childIndex < lca.getChildren().size(); childIndex++) {
                ComponentNode childNode = (ComponentNode) inverseNodes.get(lca.getChildren().get(childIndex));
                if (childNode != null) {
                  KeyedNode keyedNode = (ComponentNode) childByParent.get(childNode);
                  if (keyedNode != null) {
                    i++;
                    zOrderedIds.add(Short.toString(keyedNode.getKey()));
                  }
                }
              }
              // Example: three ids, two matched under the LCA (i = 1) and one without a parent
              // gives count 2; count + 1 = 3 equals the input size, so the z order is used.
              // Nothing matched and nothing parentless gives -1.
              int count = i + parentlessIds.size();
              zOrderedIds.addAll(parentlessIds);
              if (count == -1) {
                throw new RuntimeException("no lca child ancestors for draggable components");
              } else if (count + 1 != orderedIds.size()) {
                throw new RuntimeException("different number of input and z ordered components");
              } else {
                orderedIds = zOrderedIds;
              }
            } else {
              throw new RuntimeException("lca cannot be null when draggable component passed");
            }
          }
          List<View> viewsToBurn = new ArrayList<>();
          for (String id: orderedIds) {
            viewsToBurn.add(viewsById.get(id));
          }
          // The early return still runs the finally block, which recycles the base bitmap.
          if (viewsToBurn.isEmpty() && onNoImageToBurn != null && rotatedComponentId == null) {
            onNoImageToBurn.run();
            return;
          }
          if (rotatedComponentId != null) {
            visibleRect = new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
            // Decoded again with the same mutable options, this time as the image to place rather
            // than the base.
            Bitmap decodedBitmap = BitmapFactory.decodeByteArray(bytes, 0, length, options);
            if (decodedBitmap == null) {
              logBurnError("decoded_bitmap_null", null);
              onError.run();
              return;
            }
            ComponentNode rotatedNode = root.getComponent(new Short(rotatedComponentId));
            if (rotatedNode != null) {
              View rotatedView = ViewFinder.findView(rendererView, String.valueOf(rotatedNode.getId()));
              if (rotatedView != null) {
                ParentNode rotatedParent = rotatedNode.getParent();
                if (rotatedParent != null) {
                  View rotatedParentView = ViewFinder.findView(rendererView, String.valueOf(rotatedParent.getId()));
                  float scaleX;
                  float rotation;
                  if (rotatedParentView != null) {
                    rotation = rotatedParentView.getRotation();
                    scaleX = rotatedParentView.getScaleX();
                  } else {
                    scaleX = 1.0f;
                    rotation = 0.0f;
                  }
                  // The target height keeps the image's aspect ratio at the view's width, in
                  // integer arithmetic: a 900x1200 image in a 300-wide view gives 1200 * 300 / 900
                  // = 400.
                  Rect relativeRect = ErrorLogger.getRelativeRect(rendererView, rotatedView, Math.round(decodedBitmap.getHeight() * rotatedView.getWidth() / decodedBitmap.getWidth()), rotation, scaleX);
                  drawRotatedBitmap(rendererView, originalBitmap, decodedBitmap, scaleRect(originalBitmap, relativeRect, visibleRect), rotation);
                }
              }
            }
            // Recycled right after drawing, because its pixels have been copied into the base
            // bitmap.
            decodedBitmap.recycle();
          } else {
            // Without rotation, the visible rect comes from ErrorLogger.fitCenter, given the
            // bitmap bounds and the renderer view's size, and every view rect is then scaled
            // against it.
            visibleRect = ErrorLogger.fitCenter(new Rect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight()), new Rect(0, 0, rendererView.getWidth(), rendererView.getHeight()));
          }
          List<String> metadataIds = new ArrayList<>();
          List<String> requestedMetadataIds = new ArrayList<>();
          if (!StringUtils.isEmpty(metadataComponentIds)) {
            if (metadataComponentIds != null) {
              requestedMetadataIds = Arrays.asList(metadataComponentIds.split(","));
            } else {
              throw null;
            }
          }
          List<ValueMap> metadataList = new ArrayList<>();
          int viewCount = viewsToBurn.size();
          for (int index = 0; index < viewCount; index++) {
            View view = viewsToBurn.get(index);
            // A null entry means an id in orderedIds had no view in viewsById; the burn stops
            // instead of skipping that view.
            if (view == null) {
              logBurnError("viewToBurn null", null);
              onError.run();
              return;
            }
            if (view != null) {
              view.setDrawingCacheEnabled(true);
              Bitmap drawingCache = view.getDrawingCache();
              if (drawingCache != null) {
                if (viewBitmap != null) {
                  // Only the latest copy is kept; the one before is recycled here and the last one
                  // in finally.
                  viewBitmap.recycle();
                }
                // The drawing cache is copied before caching is disabled, because disabling it
                // throws the cached bitmap away.
                viewBitmap = Bitmap.createBitmap(drawingCache);
                view.setDrawingCacheEnabled(false);
                View parentView = parentViews.get(view);
                float scaleX;
                float rotation;
                if (parentView != null) {
                  rotation = parentView.getRotation();
                  scaleX = parentView.getScaleX();
                } else {
                  scaleX = 1.0f;
                  rotation = 0.0f;
                }
                Rect rect = ErrorLogger.getRelativeRect(rendererView, view, view.getHeight(), rotation, scaleX);
                drawRotatedBitmap(rendererView, originalBitmap, viewBitmap, scaleRect(originalBitmap, rect, visibleRect), rotation);
                // orderedIds and viewsToBurn share indices, so this is the id of the view just
                // drawn.
                String id = orderedIds.get(index);
                if (requestedMetadataIds.contains(id)) {
                  metadataIds.add(id);
                  int width = visibleRect.width();
                  int height = visibleRect.height();
                  // halfHeight is half the view rect's height. The y value moves down from the top
                  // by a further half of that, which is a quarter of the rect.
                  int halfHeight = rect.height() / 2;
                  float relativeWidth = rect.width() / ((float)width);
                  ValueMap rotatedSquareMetadata = new ValueMap();
                  // Example: visible rect (0, 0, 400, 800) and view rect left 100, top 200, 200
                  // wide, 80 high give x 0.25, y (200 + 20) / 800 = 0.275, height 40 / 800 = 0.05
                  // and width 0.5.
                  rotatedSquareMetadata.put("x", ((float)(rect.left - visibleRect.left)) / ((float)width));
                  rotatedSquareMetadata.put("y", ((float)(rect.top + (halfHeight / 2) - visibleRect.top)) / ((float)height));
                  rotatedSquareMetadata.put("rotation", rotation);
                  rotatedSquareMetadata.put("height", ((float)halfHeight) / ((float)height));
                  rotatedSquareMetadata.put("width", relativeWidth);
                  metadataList.add(rotatedSquareMetadata);
                }
              } else {
                logBurnError("drawing cache null", (Throwable) null);
                onError.run();
                return;
              }
            } else {
              throw null;
            }
          }
          if (FrescoConfig.enabled) {
            out.fromMediaStore = false;
            long imageLength = length;
            // Use the public pictures directory only when it is mounted and has room for twice the image
            boolean hasSpace = "mounted".equals(Environment.getExternalStorageState());
            if (hasSpace) {
              File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
              // The check uses twice the source image's compressed length, not the size of the
              // burned image.
              if (AppContext.instance.getAvailableBytes(picturesDir.getPath()) < imageLength * 2L) {
                hasSpace = false;
              }
            }
            Uri insert = null;
            // A media store row is tried first, titled with a file path built for the chosen
            // output target. The real path is then read back from the returned uri.
            String filePath = BitmapScaler.getFilePath(context, BitmapScaler.getOutputTarget(context, hasSpace));
            if (filePath != null) {
              ContentValues contentValues = new ContentValues();
              contentValues.put("title", filePath);
              insert = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            out.uri = insert;
            if (insert == null) {
              logBurnError("nb_burned_image_media_store_uri_null", (Throwable) null);
            } else {
              out.path = BitmapScaler.getFilePath(context, insert);
              if (out.path == null) {
                logBurnError("nb_burned_image_media_store_path_null", (Throwable) null);
              } else {
                out.fromMediaStore = true;
              }
            }
            // With no usable uri or path, the image goes to a timestamped file in the app's
            // private directory.
            if (!out.fromMediaStore) {
              out.path = createImageFilePath(context, "burned_image_file_creation");
            }
            try {
              saveBurnedImage(context, out, originalBitmap, burnRecordId, "burned_image_saving");
            } catch (BurnException e) {
              // Saving into the media store failed: retry once in the app's private directory
              if (out.fromMediaStore) {
                out.fromMediaStore = false;
                logBurnError("nb_" + e.message, e.cause);
                // The media store path is kept in previousPath before the retry replaces it; a
                // second failure is not caught here and reaches the outer handler.
                out.previousPath = out.path;
                out.path = createImageFilePath(context, "burned_image_file_creation_re_save");
                saveBurnedImage(context, out, originalBitmap, burnRecordId, "burned_image_saving_re_save");
              } else {
                throw e;
              }
            }
          } else {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
              // Without Fresco the burned JPEG stays in memory and is stored in the image cache
              // under burnRecordId with its decoded width and height.
              originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
              byte[] byteArray = byteArrayOutputStream.toByteArray();
              int[] imageSize;
              try {
                imageSize = AppContext.imageSizeDecoder.decodeImageSize(byteArray, 0, 0);
              } catch (Exception e) {
                throw new BurnException("non_fresco_burned_image_size_read", e);
              }
              services.imageCache.putBytes(burnRecordId, byteArray, imageSize[0], imageSize[1], false, true);
            } finally {
              try {
                byteArrayOutputStream.close();
              } catch (IOException e) {
                throw new BurnException("burned_image_output_stream_closing_non_fresco", e);
              }
            }
          }
          // Metadata comes out in the order the ids were requested, not in z order.
          if (!metadataIds.isEmpty()) {
            int count = metadataList.size();
            Factory[] factories = new Factory[requestedMetadataIds.size()];
            for (int i = 0; i < count; i++) {
              // Each entry goes to the slot of its id in the request list; slots for requested ids
              // that were not drawn keep null.
              factories[requestedMetadataIds.indexOf(metadataIds.get(i))] = (Factory) metadataList.get(i);
            }
            ValueList valueList = new ValueList();
            for (int i = 0; i < factories.length; i++) {
              Factory value = factories[i];
              if (value == null) {
                // Missing slots are filled with the shared no-op value so the list keeps one entry
                // per requested id.
                value = NoOpHolder.NO_OP;
              }
              StringBuilder description = value.describe();
              StringBuilder builder = valueList.builder;
              // A comma goes before an entry only once the builder holds more than one character.
              if (builder.length() > 1) {
                builder.append(",");
              }
              builder.append(description);
            }
            out.extras = valueList.toString();
          }
          if (fallback) {
            logBurnError("nb_image_id_fallback_burn_success", (Throwable) null);
          }
          // Success is reported only after saving and metadata have finished.
          onSuccess.run();
        } catch (BurnException e) {
          logBurnError(e.message, e.cause);
          onError.run();
        } finally {
          // The base bitmap is recycled on every path through the try, including early returns and
          // errors.
          originalBitmap.recycle();
          if (viewBitmap != null) {
            viewBitmap.recycle();
          }
        }
        return;
      }
    }
    logBurnError(errorKey, null);
    onError.run();
  }

  public static void logBurnError(String message, Throwable error) {
    // The message is added straight after the prefix, with no separator.
    ErrorLogger.logSoftError("unity_burn" + message, error);
  }

  /**
   * Needs out.path to be set. Writes a JPEG at quality 100, records the path for burnRecordId and,
   * when the feature flag is on, records the saved file. IOExceptions become BurnException with
   * errMsg.
   */
  public static void saveBurnedImage(Context context, BurnOutput out, Bitmap burnedImage, long burnRecordId, String errMsg) throws BurnException {
    try {
      OutputStream stream = null;
      try {
        String path = out.path;
        if (path == null) {
          throw null;
        }
        stream = new FileOutputStream(new File(path));
        burnedImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        stream.flush();
        BurnRecordStore recordStore = AppContext.runtime.burnRecords;
        String savedPath = out.path;
        if (savedPath == null) {
          throw null;
        }
        // The path is recorded only after compress and flush have finished.
        recordStore.record(burnRecordId, savedPath, 0);
      } finally {
        if (stream != null) {
          try {
            stream.close();
          } catch (IOException e) {
            throw new BurnException("burned_image_output_stream_closing_fresco", e);
          }
        }
      }
      if (FeatureFlags.isEnabled(1246)) {
        if (out.fromMediaStore) {
          Uri uri = out.uri;
          if (uri != null) {
            // Media store entries are recorded with the uri string and a length of -1; private
            // files below use their real file length and path.
            DiskHelper.recordSaved(context, -1L, uri.toString());
            return;
          }
        } else {
          String path = out.path;
          if (path != null) {
            DiskHelper.recordSaved(context, new File(path).length(), out.path);
            return;
          }
        }
        throw null;
      }
    } catch (IOException e) {
      throw new BurnException(errMsg, e);
    }
  }

  /**
   * Maps visibleRect from fullRect space into the bitmap, using one factor from the width ratio
   * for both axes. Example: bitmap 1000 wide, fullRect 500 wide gives factor 2, so left 60 against
   * fullRect left 10 becomes 100, and a width of 50 ends at 200.
   */
  public static Rect scaleRect(Bitmap burnedImage, Rect visibleRect, Rect fullRect) {
    double burnedImageScaleFactor = ((double)burnedImage.getWidth()) / ((double)fullRect.width());
    int diffX = (int) Math.ceil(((double)(visibleRect.left - fullRect.left)) * burnedImageScaleFactor);
    int diffY = (int) Math.ceil(((double)(visibleRect.top - fullRect.top)) * burnedImageScaleFactor);
    return new Rect(diffX, diffY, (int) Math.ceil(((double) diffX) + ((double) visibleRect.width()) * burnedImageScaleFactor), (int) Math.ceil(((double) diffY) + ((double) visibleRect.height()) * burnedImageScaleFactor));
  }

  /**
   * Builds a path in a same-named subdirectory of the app-private directory, creating it if
   * needed. The file is named after the current time in milliseconds with a .jpg extension.
   */
  public static String createImageFilePath(Context context, String errMsg) throws BurnException {
    try {
      File burnedImageDir = context.getDir("unityueg", 0 /* MODE_PRIVATE */);
      File timestampFile = new File(burnedImageDir, "unityueg");
      if (timestampFile.isDirectory() || timestampFile.mkdir()) {
        String timestamp = Long.toString(System.currentTimeMillis());
        StringBuilder builder = new StringBuilder();
        builder.append(timestamp);
        String extension = "jpg";
        if (!extension.isEmpty()) {
          builder.append(".");
          builder.append(extension);
        }
        String path = new File(timestampFile, builder.toString()).getPath();
        if (path == null) {
          throw new BurnException((errMsg + "_null"), null);
        } else {
          return path;
        }
      } else {
        // Thrown so the catch below wraps it as errMsg plus "_exception", the same key used for
        // other IO failures.
        throw new IOException("Could not create directory");
      }
    } catch (IOException e) {
      throw new BurnException((errMsg + "_exception"), e);
    }
  }
}
