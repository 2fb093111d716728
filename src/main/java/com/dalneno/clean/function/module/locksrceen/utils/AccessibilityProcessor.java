package com.dalneno.clean.function.module.locksrceen.utils;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;
import java.util.List;

public class AccessibilityProcessor {
    public static Handler handler = null;

    @SuppressLint("NewApi")
    static AccessibilityNodeInfo findNodeByText(AccessibilityNodeInfo nodeInfo, String text) {
        AccessibilityNodeInfo dstNode = null;
        for(int i = 0; i < nodeInfo.getChildCount(); ++i) {
            AccessibilityNodeInfo child = nodeInfo.getChild(i);
            if(child != null) {
            // A match is handed back unrecycled; the caller clicks and recycles it.
            if(textMatches(child, text)) {
                return child;
            }
            if(child.getChildCount() != 0) {
                dstNode = findNodeByText(child, text);
            }
            child.recycle();
            if(dstNode != null) {
                return dstNode;
            }
        }
     }

        return dstNode;
     }

    private static void sendStatus(int msg) {
        if (handler != null){
        Message message = new Message();
        message.what = msg;
        handler.sendMessage(message);
      }
    }

    public static void setHandler(Handler handler) {
        AccessibilityProcessor.handler = handler;
     }


    @SuppressLint("NewApi")
    public static void processEvent(AccessibilityEvent event) {
        Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "ProcessorEvent Start ");
        Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "" + Thread.currentThread().getId());
        String packAgeName = event.getPackageName().toString();
        String className = event.getClassName().toString();
        AccessibilityNodeInfo source = event.getSource();
        Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "ProcessorEvent packAgeName = " + packAgeName);

        if(packAgeName.compareTo("com.android.settings") != 0) {
            Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "PackageName error : " + packAgeName);
        } else {
            if(source != null) {
                if(className.compareTo("com.android.settings.applications.InstalledAppDetailsTop") == 0) {
                    clickForceStop(source);
                } else if(!className.equals("android.app.AlertDialog") && !className.endsWith("AlertDialog")) {
                    Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "Not find class name...");
                } else {
                    clickConfirmDialog(source);
                }
                Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "ProcessorEvent End");
                source.recycle();
            }
        }
    }

    @SuppressLint("NewApi")
    private static boolean clickConfirmDialog(AccessibilityNodeInfo nodeInfo){

        boolean isFind = false;
        boolean clicked = false;
        AccessibilityNodeInfo dstNode = null;
        List<AccessibilityNodeInfo> findNodeInfo = null;

        // Try twice, waiting briefly between attempts for the dialog to appear
        for(int time = 0; time < 2; ++time ) {
            for(int confirmLabel = 0; confirmLabel < AccessibilityConfig.confirmLabels.size(); ++confirmLabel){
                Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "ProcessorAlertDialog " + AccessibilityConfig.confirmLabels.get(confirmLabel));
                findNodeInfo = nodeInfo.findAccessibilityNodeInfosByText(AccessibilityConfig.confirmLabels.get(confirmLabel));
                if(findNodeInfo != null && findNodeInfo.size() > 0 ){
                    isFind = true;
                    break;
                }

                dstNode = findNodeByText(nodeInfo, AccessibilityConfig.confirmLabels.get(confirmLabel));
                isFind = dstNode != null;
                if(isFind) {
                    break;
                }
            }

            if( isFind ) {
                break;
            }

            SystemClock.sleep(50L);
        }

        if(findNodeInfo != null && findNodeInfo.size() > 0){

            if(findNodeInfo.size() > 1) {
                Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "AlertDialog : findNodeInfo size > 1, size = " + findNodeInfo.size());
            }

            if(dstNode != null ){
                clicked = clickNode(dstNode);
            }

            Iterator nodeiterator = findNodeInfo.iterator();

            while(nodeiterator.hasNext()){
                AccessibilityNodeInfo node = (AccessibilityNodeInfo)nodeiterator.next();
                boolean findResult = clickNode(node);
                if(!clicked && findResult){
                    clicked = findResult;
                }
            }
        } else if(dstNode != null) {
            clicked = clickNode(dstNode);
        } else {
            sendStatus(4);
            Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "Not AlertDialog nodeinfo");
        }
        return clicked;
    }


    private static boolean clickNode( AccessibilityNodeInfo dstNode ){
        boolean doResut = false;

        if(dstNode != null && dstNode.isEnabled()) {
            // 16 = ACTION_CLICK
            if(dstNode.performAction(16)) {
                sendStatus(3);
                Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "AlertDialog click ok");
                doResut = true;
            } else {
                Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "AlertDialog click fail");
                dstNode.performAction(16);
                sendStatus(4);
            }
        } else {
            Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "AlertDialog : no way to disable...");
        }

        if(dstNode != null) {
            dstNode.recycle();
        }

        return doResut;
    }


    @SuppressLint("NewApi")
    static boolean textMatches(AccessibilityNodeInfo nodeInfo, String text) {
        String nodetext = null;
        if(nodeInfo != null) {
            CharSequence charSequence = nodeInfo.getText();
            if(charSequence != null) {
                nodetext = charSequence.toString();
                nodetext = nodetext.replaceAll("\\s*", "");
            }
        }
        return text == null || text.length() == 0?nodetext.length() == 0:text.equals(nodetext);
     }

    @SuppressLint("NewApi")
    private static boolean clickForceStop(AccessibilityNodeInfo nodeInfo){
        boolean clicked = false;
        boolean isFind = false;
        List<AccessibilityNodeInfo> findNodeInfo = null;

        for(int time = 0; time < 2; ++time) {
            for(int i = 0; i < AccessibilityConfig.forceStopLabels.size(); ++i) {
                findNodeInfo = nodeInfo.findAccessibilityNodeInfosByText(AccessibilityConfig.forceStopLabels.get(i));
                if(findNodeInfo != null && findNodeInfo.size() > 0) {
                    isFind = true;
                    break;
                }
            }

            if(isFind) {
                break;
            }

            SystemClock.sleep(50L);

        }

        // Fall back to known view ids when no label matched
        if((findNodeInfo == null || findNodeInfo.size() <= 0) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            for(int viewIdLabel = 0; viewIdLabel < AccessibilityConfig.viewIdList.size(); ++viewIdLabel) {
                findNodeInfo = nodeInfo.findAccessibilityNodeInfosByViewId(AccessibilityConfig.viewIdList.get(viewIdLabel));
                if(findNodeInfo != null && findNodeInfo.size() > 0) {
                    break;
                }

            }
        }

        if(findNodeInfo != null && findNodeInfo.size() > 0) {
            if(findNodeInfo.size() > 1) {
                Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "InstalledAppDetailsTop: findNodeInfo size > 1, size = " + findNodeInfo.size());
            }

            AccessibilityNodeInfo dstNode = findNodeInfo.get(0);
            if(dstNode.isEnabled()) {
                if(dstNode.performAction(16)) {
                    Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "send SUPER_ACC_PROCESSOR_MSG_FORCESTOP_CLICK_OK text:" + dstNode.getText());
                    sendStatus(1);
                    clicked = true;
                } else {
                    Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "send SUPER_ACC_PROCESSOR_MSG_FORCESTOP_CLICK_FAIL text:" + dstNode.getText());
                    sendStatus(2);
                }
            } else {
                Log.d(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "send SUPER_ACC_PROCESSOR_MSG_FORCESTOP_GRAY text:"
                        + dstNode.getText());
                sendStatus(5);
                clicked = true;
            }

            dstNode.recycle();
        } else {
            Log.e(AccessibilityConfig.SUPER_ACC_PROCESSOR_EVENT, "Not InstalledAppDetailsTop nodeinfo");
        }

        return clicked;
    }


}
