/*
 * Polls in the background to keep a list of Device objects in step with the Leshan client
 * registry. The single object comes from getInstance, is given the server and registry by
 * initThread, and is started as a thread; run then wakes every second and, under deviceAccessLock,
 * either adds devices for new clients and removes dead ones when detection is on, or only marks
 * missing devices when it is off. prepareToStartDetect and prepareToCancelDetect flip that switch,
 * and cancelling also empties the device list and deregisters every client. Registered
 * DeviceDetectCallBack listeners are called whenever the list changes.
 */
package com.taldadex.lwm2mserver;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import leshan.server.lwm2m.LwM2mServer;
import leshan.server.lwm2m.client.Client;
import leshan.server.lwm2m.client.ClientRegistryImpl;
import leshan.server.lwm2m.client.LinkObject;

//This is the thread which will run on background side and will constantly poll for devices connected or disconnected
public class DeviceDetectThread extends Thread   {

    LwM2mServer mlwServer;
    ClientRegistryImpl mclientRegistry;
    String endpoint;
    List<Device> mDeviceList;
    List<DeviceDetectCallBack> mCallBackList;
    /**
     * Created by getInstance on first use; the constructor is private, so getInstance is the only
     * way to obtain the object.
     */
    private static DeviceDetectThread m_DeviceDetectThread=null;
    /**
     * Guards bThreadRunning, the list changes made in work, and the callback list during
     * registration and cancel.
     */
    private final Object deviceAccessLock = new Object();
    private Boolean bThreadRunning;

    /**
     * Returns the same object on every later call. initThread must still be called before the
     * thread starts, since run reads mclientRegistry on every pass, even while detection is off.
     */
    public static DeviceDetectThread getInstance(){
          if(m_DeviceDetectThread == null){
              m_DeviceDetectThread = new DeviceDetectThread();
          }
        return m_DeviceDetectThread;
    }

    private DeviceDetectThread(){
        // The UI reads and iterates this list while the thread changes it, so each change makes a
        // new copy and readers never see a list half changed.
        mDeviceList = new CopyOnWriteArrayList<>() ;
        // A plain list; registration and cancel change or read it while holding deviceAccessLock.
        mCallBackList = new ArrayList<>();
        bThreadRunning = false;
    }

    public void initThread(LwM2mServer lwServer,ClientRegistryImpl clientReg){
        mlwServer = lwServer;
        mclientRegistry = clientReg;
    }

    /**
     * Only sets the flag; the next one-second pass of run starts calling work.
     */
    public void prepareToStartDetect(){
        synchronized (deviceAccessLock) {
            bThreadRunning = true;
        }
        System.out.println("Starting");
    }

    public void prepareToCancelDetect(){
        synchronized (deviceAccessLock) {
            int index=0;
            //Cancel all requests and clear the requests as well as callback mechanism
            for (index = 0; index < mCallBackList.size(); index++) {
                DeviceDetectCallBack callback = mCallBackList.get(index);
                callback.cancelInternals();
            }
            mDeviceList.clear();
            //Call callback method again for the cleanup. By this time UI clean up will be done by the implemented UI.
            for (index = 0; index < mCallBackList.size(); index++) {
                DeviceDetectCallBack callback = mCallBackList.get(index);
                callback.callback();
            }
            System.out.println("DEVICE LIST SIZE - " + mDeviceList.size());
            bThreadRunning = false;

            // While still holding the lock, marks each client in the registry as failed and
            // deregisters it by its registration ID.
            Collection<Client> clientlist = mclientRegistry.allClients();
            for (Client client : clientlist) {
                Log.w("DDT","Invalid Device Switch Client Mark as Dead");
                client.markLastRequestFailed();
                mclientRegistry.deregisterClient(client.getRegistrationId());
            }
        }
        System.out.println("Stopping");

    }

    /**
     * Listeners are called in registration order, and one added twice is called twice.
     */
    public void registercallback(DeviceDetectCallBack callback){
        synchronized (deviceAccessLock) {
            mCallBackList.add(callback);
        }
    }

    /**
     * Calls every listener without taking deviceAccessLock and without checking whether detection
     * is on.
     */
    public void updateCallback(){
        int index=0;
        for(index=0;index<mCallBackList.size();index++){
            DeviceDetectCallBack callback = mCallBackList.get(index);
            callback.callback();
        }
    }

    /**
     * Asks the registry passed to initThread for the client with this endpoint.
     */
    public Client getClient(String endpoint){
        return mclientRegistry.get(endpoint);
    }


    /**
     * Loops forever and sleeps one second outside the lock, so other threads can take
     * deviceAccessLock between passes. With detection off it still calls
     * updateDisConnectedDevices, which marks devices but never removes them, because removal
     * happens only in work.
     */
    @Override
    public void run() {
        System.out.println("Check");
        while(true) {
            synchronized (deviceAccessLock) {
                if (bThreadRunning == true) {
                    work();
                } else {
                    updateDisConnectedDevices();
                    System.out.println(". ");
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {

            }
        }
    }

    /**
     * For each registry client whose endpoint matches no device, builds a Device whose link list
     * is every object link URL followed by ';' (links "/1/0" and "/3/0" give "/1/0;/3/0;"), adds
     * it, then loads its instances. Returns true if at least one device was added; devices already
     * in the list are not refreshed.
     */
    private Boolean updateConnectedDevices(){
        Collection<Client> clientList = mclientRegistry.allClients();
        Boolean bUpdated=false;
        for(int index=0;index<clientList.size();index++){
            Object[] ArrClient =  clientList.toArray();
            Client client = null;
            if(ArrClient[index] instanceof Client){
                client = (Client) ArrClient[index];
            }
            Boolean bFound = false;
            for (Device device:mDeviceList) {
                if(device.getEndpoint().compareTo(client.getEndpoint())==0){
                    bFound = true;
                    break;
                }
            }
            if(bFound==false) {
                Device device = new Device(client.getEndpoint());
                String strLinkObjects = "";
                LinkObject[] ArrLinkObject = client.getObjectLinks();
                for (int objIndex = 0; objIndex < ArrLinkObject.length; objIndex++) {
                    strLinkObjects += ArrLinkObject[objIndex].getUrl() + ";";
                }
                device.setObjList(strLinkObjects);
                mDeviceList.add(device);
                device.updateInstances();
                bUpdated = true;
                System.out.println("Added Client name" + device.getEndpoint());
            }

        }
        return bUpdated;
    }

    /**
     * Marks a device with alive = 0 when no client has its endpoint, or when the first client with
     * that endpoint reports not alive, in which case that client is also deregistered. Returns
     * true if any device was marked.
     */
    private Boolean updateDisConnectedDevices(){
        Boolean bUpdated = false;
        Collection<Client> clientList = mclientRegistry.allClients();
        for(int index=0;index<mDeviceList.size();index++){
            Object[] ArrDevice = mDeviceList.toArray();
            Device device = null;
            if(ArrDevice[index] instanceof Device){
                device = (Device) ArrDevice[index];
            }
            Boolean bFound = false;
            for (Client client:clientList) {
                if(client.getEndpoint().compareTo(device.getEndpoint())==0){
                    if(client.isAlive() == false){
                        mclientRegistry.deregisterClient(client.getRegistrationId());
                        bFound=false;
                    }else {
                        bFound = true;
                    }
                    break;
                }
            }
            if(bFound==false){
                device.setClientAlive(0);
                bUpdated=true;
            }
        }

        return bUpdated;
    }

    /**
     * New clients are added before dead ones are checked, so a device created in this pass whose
     * client is already dead is marked and removed in the same pass.
     */
    private void work() {

        Boolean bUpdateConnected=false;
        Boolean bUpdateDisconnected = false;
        bUpdateConnected = updateConnectedDevices();
        bUpdateDisconnected = updateDisConnectedDevices();
        Boolean bOptimize = true;

        //If any disconnected devices are there remove it from the container
        while(bOptimize==true){
            bOptimize = false;
            for (Device device:mDeviceList) {
                if(device.getClientAlive()==0){
                    mDeviceList.remove(device);
                    bOptimize = true;
                    break;
                }
            }
        }

        // Listeners are called at most once per pass, and only when a device was added or marked
        // dead.
        if(bUpdateConnected == true || bUpdateDisconnected == true){
            int index=0;
            for(index=0;index<mCallBackList.size();index++){
                DeviceDetectCallBack callback = mCallBackList.get(index);
                callback.callback();
            }
        }


    }

    /**
     * Returns the shared list itself; the constructor's comment explains why reading it while the
     * thread changes it is allowed.
     */
    public List<Device> getDeviceList(){
        System.out.println("INCAME++++++++");
        return mDeviceList;
    }

    public LwM2mServer getLWServer(){
        return mlwServer;
    }


}
