/*
 * Turns fragment lifecycle callbacks for both support and framework fragments into page events and
 * binds page identity onto fragment root views. Created, resumed, paused and destroyed events are
 * only added to EventCache for fragments whose simple class name is in Sprite's fragment page set
 * and whose page name resolves. View binding is done in onCreateView, and onStarted repeats it for
 * fragments whose hash code was not recorded there; onDestroyed drops that hash again. Resume and
 * pause reports come from onResumed, onPaused, onHiddenChanged and setFragmentUserVisibleHint.
 * Pausing a configured page can also queue a capture of its view through ImageUploader.
 */
package com.netease.caipiao.dcsdk;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.caipiao.dcsdk.callback.binder.ViewNameBinder;
import com.netease.caipiao.dcsdk.callback.type.ViewInfo;
import com.netease.caipiao.dcsdk.circle.request.ImageUploader;
import com.netease.caipiao.dcsdk.event.Event;
import com.netease.caipiao.dcsdk.event.EventCache;
import com.netease.caipiao.dcsdk.event.page.PageNameResolver;
import com.netease.caipiao.dcsdk.log.Logger;
import com.netease.lede.bytecode.monitor.FragmentLifecycleCallbacks;

import java.util.HashSet;

public class FragmentLifecycleTracker implements FragmentLifecycleCallbacks {
    // hash codes of fragments whose views were already bound in onCreateView
    private HashSet<Integer> processedHashes = new HashSet<>();

    /**
     * Adds a resumed event only for a configured fragment page with a resolvable page name; an
     * object that is neither fragment type leaves pageName null and nothing is added.
     */
    private void reportResumed(Object fragment) {
        if (fragment != null && Sprite.getInstance().getFragmentPages().contains(fragment.getClass().getSimpleName())) {
            String pageName = null;
            if (fragment instanceof Fragment) {
                pageName = PageNameResolver.getPageName(((Fragment) fragment));
            } else if (fragment instanceof android.app.Fragment) {
                pageName = PageNameResolver.getPageName(((android.app.Fragment) fragment));
            }
            if (pageName != null)
                EventCache.getInstance().add(Event.fromFragmentResumed(pageName));
        }
    }

    /**
     * Adds the paused event the same way reportResumed adds a resumed one, then may queue a
     * capture of the fragment's view for pages Sprite accepts in configPageOrNot.
     */
    private void reportPaused(Object fragment) {
        Logger.debug("fragmentlifecycle", "fragmentHide:%s", fragment);
        if (fragment != null && Sprite.getInstance().getFragmentPages().contains(fragment.getClass().getSimpleName())) {
            String pageName = null;
            if (fragment instanceof Fragment) {
                pageName = PageNameResolver.getPageName(((Fragment) fragment));
            } else if (fragment instanceof android.app.Fragment) {
                pageName = PageNameResolver.getPageName(((android.app.Fragment) fragment));
            }
            if (pageName != null)
                EventCache.getInstance().add(Event.fromFragmentPaused(pageName));
            // The capture step runs after the paused event is queued, so an early return inside it
            // never loses the event.
            if (Sprite.getInstance().configPageOrNot(fragment)) {
                String alias = PageNameResolver.getPageAlias(fragment);
                String parent = null;
                if (fragment instanceof Fragment) {
                    if (((Fragment) fragment).getParentFragment() != null) {
                        parent = PageNameResolver.getPageAlias(((Fragment) fragment).getParentFragment());
                    }
                } else if (fragment instanceof android.app.Fragment) {
                    // Framework fragments only offer getParentFragment from API 17, so below that
                    // the capture is skipped entirely while the paused event above is kept.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (((android.app.Fragment) fragment).getParentFragment() != null) {
                            parent = PageNameResolver.getPageAlias(((android.app.Fragment) fragment).getParentFragment());
                        }
                    }else
                        return;
                }
                // With no parent alias, the hosting activity's simple class name becomes the
                // parent; if the fragment has no activity, parent stays empty and the check below
                // stops the capture.
                if (TextUtils.isEmpty(parent)) {
                    if (fragment instanceof Fragment) {
                        if (((Fragment) fragment).getActivity() != null) {
                            parent = ((Fragment) fragment).getActivity().getClass().getSimpleName();
                        }
                    } else if (fragment instanceof android.app.Fragment) {
                        if (((android.app.Fragment) fragment).getActivity() != null) {
                            parent = ((android.app.Fragment) fragment).getActivity().getClass().getSimpleName();
                        }
                    }
                }
                if (!TextUtils.isEmpty(alias) && !TextUtils.isEmpty(parent)) {
                    // Capture goes under the alias when Sprite does not know it yet, otherwise
                    // under the alternate alias if that one is unknown; when both are known
                    // nothing is queued. Example: alias "A" already known, alternate "A2" unknown,
                    // upload under "A2".
                    if (!Sprite.getInstance().getPageNames().contains(alias)) {
                        ImageUploader.captureAndQueue(alias, parent, fragment instanceof Fragment
                                ? ((Fragment) fragment).getView() : ((android.app.Fragment) fragment).getView());
                    } else {
                        if (!Sprite.getInstance().getPageNames().contains(PageNameResolver.getAlternatePageAlias(fragment))) {
                            ImageUploader.captureAndQueue(PageNameResolver.getAlternatePageAlias(fragment), parent,
                                    fragment instanceof Fragment ? ((Fragment) fragment).getView()
                                            : ((android.app.Fragment) fragment).getView());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreateView(View view, Object object, String name, LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Logger.debug("fragmentlifecycle", "onCreateView: %s !", object);
        // Acts only when the name argument ends with the fragment's simple class name, e.g.
        // "com.x.HomeFragment" for class HomeFragment; other calls are ignored and leave the hash
        // unrecorded, so onStarted handles that fragment.
        if (view != null && object != null && name != null && name.endsWith(object.getClass().getSimpleName())) {
            String activityName = null, activityAlias = null, fragmentName = null, fragmentAlias = null;
            if (object instanceof Fragment) {
                activityName = PageNameResolver.getActivityName(((Fragment) object).getActivity());
                activityAlias = PageNameResolver.getActivityAlias(((Fragment) object).getActivity());
                fragmentName = PageNameResolver.getFragmentName(((Fragment) object));
                fragmentAlias = PageNameResolver.getFragmentAlias(((Fragment) object));
            } else if (object instanceof android.app.Fragment) {
                activityName = PageNameResolver.getActivityName(((android.app.Fragment) object).getActivity());
                activityAlias = PageNameResolver.getActivityAlias(((android.app.Fragment) object).getActivity());
                fragmentName = PageNameResolver.getFragmentName(((android.app.Fragment) object));
                fragmentAlias = PageNameResolver.getFragmentAlias(((android.app.Fragment) object));
            } else return;
            // The bound name is read before the two binds below, so the nest branch uses whatever
            // name was on the view beforehand.
            String nestName = ViewNameBinder.getBoundName(view);
            ViewNameBinder.bindInfo(view, new ViewInfo.Builder().fragmentRoot(fragmentName).build());
            ViewNameBinder.bindFragmentRoot(view, fragmentName);
            // The first match wins: the fragment's own name and alias if it is a configured page,
            // else the name bound earlier, else activity-only info with null fragment fields; with
            // none of these, only the fragment root is bound.
            if (Sprite.getInstance().getFragmentPages().contains(fragmentName)) {
                Logger.debug("fragmentlifecycle", "onCreateView self :%s;activityName=%s;activityAlias=%s;fragmentName=%s;fragmentAlias=%s;view=%s",
                        object, activityName, activityAlias, fragmentName, fragmentAlias, view);
                ViewNameBinder.bindViewInfo(view, activityName, activityAlias, fragmentName, fragmentAlias);
            } else if (!TextUtils.isEmpty(nestName)) {
                Logger.debug("fragmentlifecycle", "onCreateView nest:%s;activityName=%s;activityAlias=%s;fragmentName=%s;fragmentAlias=%s;view=%s",
                        object, activityName, activityAlias, fragmentName, fragmentAlias, view);
                ViewNameBinder.bindViewInfo(view, activityName, activityAlias, nestName,fragmentAlias);
            }else if (!TextUtils.isEmpty(activityName)) {
                Logger.debug("fragmentlifecycle", "onCreateView not include:%s;activityName=%s;activityAlias=%s;fragmentName=%s;fragmentAlias=%s;view=%s",
                        object, activityName, activityAlias, fragmentName, fragmentAlias, view);
                ViewNameBinder.bindViewInfo(view, activityName, activityAlias, null,null);
            }
            // Recording the hash here makes onStarted skip the same fragment, so its view is not
            // bound twice.
            processedHashes.add(object.hashCode());
        }
    }

    @Override
    public void onCreated(Object fragment) {
        Logger.debug("fragmentlifecycle", "onCreated: %s !", fragment);
        if (fragment != null && Sprite.getInstance().getFragmentPages().contains(fragment.getClass().getSimpleName())) {
            String pageName = null;
            if (fragment instanceof Fragment) {
                pageName = PageNameResolver.getPageName(((Fragment) fragment));
            } else if (fragment instanceof android.app.Fragment) {
                pageName = PageNameResolver.getPageName(((android.app.Fragment) fragment));
            }
            if (pageName != null) EventCache.getInstance().add(Event.fromFragmentCreated(pageName));
        }
    }

    @Override
    public void onDestroyed(Object fragment) {
        Logger.debug("fragmentlifecycle", "onDestroyed: %s !", fragment);
        if (fragment != null) {
            // The clicking view is cleared for every destroyed fragment, configured as a page or
            // not.
            Sprite.getInstance().setClickingView(null);
            if (Sprite.getInstance().getFragmentPages().contains(fragment.getClass().getSimpleName())) {
                String pageName = null;
                if (fragment instanceof Fragment) {
                    pageName = PageNameResolver.getPageName(((Fragment) fragment));
                } else if (fragment instanceof android.app.Fragment) {
                    pageName = PageNameResolver.getPageName(((android.app.Fragment) fragment));
                }
                if (pageName != null)
                    EventCache.getInstance().add(Event.fromFragmentDestroyed(pageName));
            }
            // Alias and hash are removed for every fragment, so a later fragment with the same
            // hash code is bound again in onStarted.
            Sprite.getInstance().removePageAlias(fragment);
            processedHashes.remove(fragment.hashCode());
        }
    }

    @Override
    public void onHiddenChanged(Object fragment, boolean hidden) {
        Logger.debug("fragmentlifecycle", "onHiddenChanged: %s ,hidden=%s", fragment,hidden);
        // Hiding maps to a pause and showing to a resume, with no check of the visible hint here.
        if (hidden) {
            reportPaused(fragment);
        } else {
            reportResumed(fragment);
        }
    }

    @Override
    public void onPaused(Object fragment) {
        // A hidden fragment or one with a false visible hint is skipped, since its pause was
        // already reported by onHiddenChanged or setFragmentUserVisibleHint.
        if (fragment instanceof Fragment) {
            Logger.debug("fragmentlifecycle", "onPaused: %s ;isHidden=%s;isVisible=%s", fragment,((Fragment) fragment).isHidden(),((Fragment) fragment).isVisible());
            if (!((Fragment) fragment).isHidden() && ((Fragment) fragment).getUserVisibleHint())
                reportPaused(fragment);
        } else if (fragment instanceof android.app.Fragment) {
            Logger.debug("fragmentlifecycle", "onPaused: %s ;isHidden=%s;isVisible=%s", fragment,((android.app.Fragment) fragment).isHidden(),((android.app.Fragment) fragment).isVisible());
            // getUserVisibleHint exists on framework fragments from API 15, so older versions
            // check only isHidden.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (!((android.app.Fragment) fragment).isHidden() && ((android.app.Fragment) fragment).getUserVisibleHint())
                    reportPaused(fragment);
            } else {
                if (!((android.app.Fragment) fragment).isHidden())
                    reportPaused(fragment);
            }
        }
    }

    @Override
    public void onResumed(Object fragment) {
        Logger.debug("fragmentlifecycle", "onResumed: %s", fragment);
        // Mirrors onPaused, so resume is reported only for a shown fragment whose visible hint is
        // true.
        if (fragment instanceof Fragment) {
            if (!((Fragment) fragment).isHidden() && ((Fragment) fragment).getUserVisibleHint())
                reportResumed(fragment);
        } else if (fragment instanceof android.app.Fragment) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                if (!((android.app.Fragment) fragment).isHidden() && ((android.app.Fragment) fragment).getUserVisibleHint())
                    reportResumed(fragment);
            } else {
                if (!((android.app.Fragment) fragment).isHidden())
                    reportResumed(fragment);
            }
        }
    }

    @Override
    public void onStarted(Object object) {
        // Fallback binding for fragments onCreateView did not record; it uses getView(), does
        // nothing while the view is null, and records no hash, so it binds again on each start.
        if (object != null && !processedHashes.contains(object.hashCode())) {
            String activityName = null, activityAlias = null, fragmentName = null, fragmentAlias = null;
            View view;
            if (object instanceof Fragment) {
                activityName = PageNameResolver.getActivityName(((Fragment) object).getActivity());
                activityAlias = PageNameResolver.getActivityAlias(((Fragment) object).getActivity());
                fragmentName = PageNameResolver.getFragmentName(((Fragment) object));
                fragmentAlias = PageNameResolver.getFragmentAlias(((Fragment) object));
                view = ((Fragment) object).getView();
            } else if (object instanceof android.app.Fragment) {
                activityName = PageNameResolver.getActivityName(((android.app.Fragment) object).getActivity());
                activityAlias = PageNameResolver.getActivityAlias(((android.app.Fragment) object).getActivity());
                fragmentName = PageNameResolver.getFragmentName(((android.app.Fragment) object));
                fragmentAlias = PageNameResolver.getFragmentAlias(((android.app.Fragment) object));
                view = ((android.app.Fragment) object).getView();
            } else return;
            if (view != null) {
                String nestName = ViewNameBinder.getBoundName(view);
                ViewNameBinder.bindInfo(view, new ViewInfo.Builder().fragmentRoot(fragmentName).build());
                ViewNameBinder.bindFragmentRoot(view, fragmentName);
                // Same three-way choice as in onCreateView.
                if (Sprite.getInstance().getFragmentPages().contains(fragmentName)) {
                    Logger.debug("fragmentlifecycle", "onStarted self :%s;activityName=%s;activityAlias=%s;fragmentName=%s;fragmentAlias=%s;view=%s",
                            object, activityName, activityAlias, fragmentName, fragmentAlias, view);
                    ViewNameBinder.bindViewInfo(view, activityName, activityAlias, fragmentName, fragmentAlias);
                } else if (!TextUtils.isEmpty(nestName)) {
                    Logger.debug("fragmentlifecycle", "onStarted nest:%s;activityName=%s;activityAlias=%s;fragmentName=%s;fragmentAlias=%s;view=%s",
                            object, activityName, activityAlias, fragmentName, fragmentAlias, view);
                    ViewNameBinder.bindViewInfo(view, activityName, activityAlias, nestName,fragmentAlias);
                }else if (!TextUtils.isEmpty(activityName)) {
                    Logger.debug("fragmentlifecycle", "onStarted not include:%s;activityName=%s;activityAlias=%s;fragmentName=%s;fragmentAlias=%s;view=%s",
                            object, activityName, activityAlias, fragmentName, fragmentAlias, view);
                    ViewNameBinder.bindViewInfo(view, activityName, activityAlias, null,null);
                }
            }
        }
    }

    @Override
    public void onStoped(Object object) {
        // Stopping only logs; no event is produced.
        Logger.debug("fragmentlifecycle", "onStoped: %s", object);
    }


    @Override
    public void setFragmentUserVisibleHint(Object object, boolean isVisibleToUser) {
        // A visible hint maps to a resume and an invisible one to a pause, like onHiddenChanged;
        // any object that is not a support Fragment is cast to android.app.Fragment.
        Logger.debug("fragmentlifecycle", "setFragmentUserVisibleHint: %s,isVisibleToUser=%s", object, isVisibleToUser);
        // Only a resumed fragment reports here, so a hint change before resume does not produce an
        // event before the one onResumed sends.
        if (object instanceof Fragment ? ((Fragment) object).isResumed() : ((android.app.Fragment) object).isResumed())
            if (isVisibleToUser) {
                reportResumed(object);
            } else {
                reportPaused(object);
            }
    }

}
