/*
 * Handles touches on one media picker cell, bound to its position and item. A press in mode 0
 * schedules the picker's long-press runnable. A release after the preview progress bar has filled
 * opens PreviewActivity. Any other release acts as a tap. Camera and camcorder cells request
 * permissions, extra cells dispatch their action, and media cells toggle selection in multi-select
 * or are picked outright in single-select. Shared state lives on the MediaPicker: its busy flag,
 * selector, tracker, long-press handle and progress bar.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.litf.FBLiteMainActivity;
import com.facebook.litf.photo.PreviewActivity;
import com.facebook.litf.widget.HorizontalProgressBar;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MediaItemTouchListener implements View.OnTouchListener {
    public final MediaPickerAdapter holder;
    public final int mode;
    public final int position;
    public final TrimmedClip item;

    public MediaItemTouchListener(MediaPickerAdapter holder, int mode, int position, TrimmedClip item) {
        this.holder = holder;
        this.mode = mode;
        this.position = position;
        this.item = item;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent ev) {
        // The busy flag is set by the extra-action and single-select pick paths. While it is set,
        // every touch is consumed without any effect.
        if (this.holder.picker.busy) {
            return true;
        }

        int action = ev.getAction();
        // Action 0 is ACTION_DOWN. Every other action is handled here, and opened becomes the
        // return value.
        if (action != 0) {
            boolean opened = true;

            if (action == 1) {
                MediaPickerAdapter holder = this.holder;
                MediaPicker picker = holder.picker;
                // a filled progress bar means the press was long enough to open the preview
                if (picker.previewProgressBar.progress >= 1.0f) {
                    int mPosition = this.position;
                    TrimmedClip mItem = this.item;
                    FBLiteMainActivity activity = AppContext.instance.getMainActivity();
                    if (mItem != null && mItem.mItemType != ItemType.CAMERA && !(mItem instanceof ActionItem) && activity != null) {
                        ActionTracker tracker = holder.picker.tracker;
                        Assertions.assertNotNull(tracker);
                        tracker.logPreview(mPosition, mItem.isVideo());
                        List<TrimmedClip> previewedItems = new ArrayList<>();
                        previewedItems.add(mItem);
                        Intent intent = new Intent(holder.getContext(), PreviewActivity.class);
                        intent.putExtra("preview_id", mItem.mUploadId);
                        intent.putExtra("user_rotate_degree", mItem.mUserRotateDegree);
                        // The ArrayList cast sends the one-item list through putExtra's
                        // Serializable overload.
                        intent.putExtra("previewed_item", (ArrayList) previewedItems);
                        intent.putExtra("session_id", holder.picker.sessionId);
                        intent.putExtra("destination_surface", holder.picker.destinationSurface);
                        Activity hostActivity = activity.getHostActivity();
                        ActivityLauncher.getInstance().startActivityForResult(intent, 10, hostActivity);
                        opened = true;
                    } else {
                        opened = false;
                    }
                } else {
                    TrimmedClip mItem2 = this.item;
                    int mPosition2 = this.position;
                    if (mItem2 != null) {
                        ItemType itemType = mItem2.mItemType;
                        if (itemType == ItemType.CAMERA) {
                            // A negative order, such as the -1 given to linked items below, makes
                            // the camera tap do nothing while opened stays true.
                            if (mItem2.mSelectedOrder >= 0) {
                                FBLiteMainActivity activity2 = AppContext.instance.getMainActivity();
                                if (activity2 == null) {
                                    opened = false;
                                } else {
                                    // Camera and camcorder pass distinct ActionType values, ZERO
                                    // and ONE, to the permission callback. The camcorder path also
                                    // asks for RECORD_AUDIO.
                                    CameraPermissionCallback callback = new CameraPermissionCallback(holder, ActionType.ZERO);
                                    activity2.getPermissionRequester().requestPermission("android.permission.CAMERA", callback);
                                }
                            }
                        } else if (itemType == ItemType.CAMCORDER) {
                            if (mItem2.mSelectedOrder >= 0) {
                                FBLiteMainActivity activity3 = AppContext.instance.getMainActivity();
                                if (activity3 == null) {
                                    opened = false;
                                } else {
                                    CameraPermissionCallback callback = new CameraPermissionCallback(holder, ActionType.ONE);
                                    activity3.getPermissionRequester().requestPermissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, callback);
                                }
                            }
                        } else if (itemType == ItemType.EXTRA) {
                            // Extra items are assumed to be ActionItem instances. The tap logs a
                            // FOUR event, marks the picker busy, shows the loading view and
                            // dispatches the item's action id.
                            ActionItem actionItem = (ActionItem) mItem2;
                            if (actionItem.mSelectedOrder >= 0) {
                                ActionTracker tracker2 = picker.tracker;
                                Assertions.assertNotNull(tracker2);
                                ActionTracker.post(tracker2, ActionTracker.newEvent(tracker2, ActionType.FOUR));
                                MediaPicker busyPicker = holder.picker;
                                busyPicker.busy = true;
                                busyPicker.loadingView.setVisibility(0);
                                AppContext.instance.dispatchAction(new Intent().putExtra("action_id", actionItem.action.actionId));
                            }
                        } else {
                            ItemSelector itemSelector = picker.selector;
                            Assertions.assertNotNull(itemSelector);
                            if (itemSelector.multiSelect) {
                                // A positive order means the item is already selected, so this tap
                                // deselects it.
                                if (mItem2.mSelectedOrder > 0) {
                                    Assertions.assertNotNull(itemSelector);
                                    int removedOrder = mItem2.mSelectedOrder;
                                    mItem2.mSelectedOrder = 0;
                                    itemSelector.items.remove(mItem2);
                                    // close the gap left in the selection order
                                    for (TrimmedClip other : (ArrayList<TrimmedClip>) itemSelector.items) {
                                        int order = other.mSelectedOrder;
                                        if (order > removedOrder) {
                                            order--;
                                            other.setSelectedOrder(order);
                                        }
                                    }
                                    if (itemSelector.items.isEmpty()) {
                                        itemSelector.selectionState = ActionType.ZERO;
                                    }
                                    ActionTracker tracker3 = holder.picker.tracker;
                                    Assertions.assertNotNull(tracker3);
                                    tracker3.logDeselect(mPosition2, mItem2.isVideo());
                                } else {
                                    Assertions.assertNotNull(itemSelector);
                                    // An item already in the selector skips selection but is still
                                    // logged as selected below.
                                    if (!itemSelector.items.contains(mItem2)) {
                                        int state = itemSelector.selectionState;
                                        boolean selected = false;
                                        // State 1 never calls trySelect, and state 2 always does.
                                        // Any other state calls trySelect only for videos. The
                                        // trySelect result is ignored here.
                                        switch (state) {
                                            case 1:
                                                break;
                                            case 2:
                                                itemSelector.trySelect(mItem2);
                                                selected = true;
                                                break;
                                            default:
                                                if (mItem2.isVideo()) {
                                                    itemSelector.trySelect(mItem2);
                                                    selected = true;
                                                }
                                                break;
                                        }
                                        // When trySelect was not called, a video fires onSelect. A
                                        // photo is added while the count is below minItems;
                                        // otherwise onDeselect fires.
                                        if (!selected) {
                                            if (mItem2.isVideo()) {
                                                AppContext.instance.handleAction(itemSelector.onSelect);
                                            } else if (itemSelector.items.size() < itemSelector.minItems) {
                                                if (itemSelector.multiSelect) {
                                                    ItemSelector.addItem(itemSelector, mItem2);
                                                }
                                            } else {
                                                AppContext.instance.handleAction(itemSelector.onDeselect);
                                            }
                                        }
                                    }
                                    ActionTracker tracker4 = holder.picker.tracker;
                                    Assertions.assertNotNull(tracker4);
                                    tracker4.logSelect(mPosition2, mItem2.isVideo());
                                }

                                MediaPicker picker1 = holder.picker;
                                if (!picker1.linkedItems.isEmpty()) {
                                    ItemSelector selector1 = picker1.selector;
                                    Assertions.assertNotNull(selector1);
                                    if (selector1.multiSelect) {
                                        // linked items stay enabled only while the selection equals the initial one
                                        boolean unchanged = false;
                                        boolean isSelected = mItem2.mSelectedOrder > 0;
                                        // The selection counts as unchanged only if this item's
                                        // selected state matches its membership in
                                        // initialSelection, and the current items have the same
                                        // size as initialSelection with each of them in it.
                                        if (isSelected == picker1.initialSelection.contains(mItem2)) {
                                            ItemSelector selector2 = picker1.selector;
                                            Assertions.assertNotNull(selector2);
                                            if (ImmutableList.copyOf(selector2.items).size() == picker1.initialSelection.size()) {
                                                ItemSelector selector3 = picker1.selector;
                                                Assertions.assertNotNull(selector3);
                                                unchanged = true;
                                                for (Object selectedItem : ImmutableList.copyOf(selector3.items)) {
                                                    if (!picker1.initialSelection.contains(selectedItem)) {
                                                        unchanged = false;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        for (TrimmedClip linked : (List<TrimmedClip>) picker1.linkedItems) {
                                            int order = -1;
                                            if (unchanged) {
                                                order = 0;
                                            }
                                            // With order -1, linked items fail the mSelectedOrder
                                            // >= 0 checks of the camera, camcorder and extra
                                            // paths. Order 0 restores them as unselected.
                                            linked.mSelectedOrder = order;
                                        }
                                    }
                                }
                                MediaCellTag tag = (MediaCellTag) view.getTag();
                                // The badge and overlay come from the MediaCellTag stored on the
                                // touched view.
                                MediaPickerAdapter.bindSelection(holder, mItem2, tag.selectionBadge, tag.overlay);
                                MediaPickerAdapter adapter = holder.picker.adapter;
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                boolean picked = true;
                                // Single-select: a video must pass trySelect or the tap returns
                                // false. Photos are always picked.
                                if (mItem2.isVideo()) {
                                    Assertions.assertNotNull(itemSelector);
                                    if (!itemSelector.trySelect(mItem2)) {
                                        picked = false;
                                    }
                                }
                                if (picked) {
                                    ActionTracker tracker5 = holder.picker.tracker;
                                    Assertions.assertNotNull(tracker5);
                                    tracker5.logSelect(mPosition2, mItem2.isVideo());
                                    ActionTracker tracker6 = holder.picker.tracker;
                                    Assertions.assertNotNull(tracker6);
                                    // The first count is for photos and the second for videos.
                                    // Example: a photo logs (1, 0).
                                    tracker6.logCounts(!mItem2.isVideo() ? 1 : 0, mItem2.isVideo() ? 1 : 0);
                                    mItem2.setSelectedOrder(1);
                                    MediaCellTag tag = (MediaCellTag) view.getTag();
                                    MediaPickerAdapter.bindSelection(holder, mItem2, tag.selectionBadge, tag.overlay);
                                    // Setting busy makes later touches do nothing through the
                                    // check at the top, while the pick is handed to onItemPicked.
                                    MediaPicker busyPicker = holder.picker;
                                    busyPicker.busy = true;
                                    busyPicker.loadingView.setVisibility(0);
                                    MediaPickerAdapter adapter = holder.picker.adapter;
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    MediaPicker pickedFrom = holder.picker;
                                    MediaPicker.onItemPicked(mItem2, pickedFrom.entryPoint, pickedFrom.sessionId);
                                } else {
                                    opened = false;
                                }
                            }
                        }
                    } else {
                        opened = false;
                    }
                }
            } else if (action != 3 && action != 4) {
                return true;
            }

            // The long-press handle scheduled on ACTION_DOWN is released here, however the gesture
            // ended.
            ScheduledTask session = this.holder.picker.longPressHandle;
            if (session != null) {
                session.release();
            }

            // Progress is reset so the next release is not treated as a completed long press by
            // the >= 1.0 check.
            HorizontalProgressBar viewPreviewProgressBar = this.holder.picker.previewProgressBar;
            viewPreviewProgressBar.progress = 0.0f;
            viewPreviewProgressBar.invalidate();

            return opened;
        } else if (this.mode == 0) {
            MediaPicker picker = this.holder.picker;
            // The handle is stored on the shared picker, so the cleanup above releases it
            // whichever cell's listener sees the end of the gesture.
            picker.longPressHandle = Dispatcher.INSTANCE.schedule(picker.longPressRunnable, 500L, TimeUnit.MILLISECONDS);
            return true;
        }

        return true;
    }
}
