/*
 * Serves one client socket of a room host: reads newline-delimited JSON, parses each line into a
 * GameNetBean and keeps the shared clients list in step. For a matching game path, content "2"
 * adds the sender to the list and "3" removes the first entry with the sender's IP; after either,
 * the handler gets a what=1 message and every thread in CreateARoomUI.roomItems sends the whole
 * list to its own client. A line for another game path gets the reply "1". When the stream ends or
 * a read or parse fails, the thread leaves roomItems and closes its streams and socket.
 */
package com.zallalio.fbagame.common.thread;

import android.os.Handler;
import android.os.Message;

import com.zallalio.fbagame.activity.CreateARoomUI;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.model.GameNetBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务器端的服务器线程
 */
public class ServerThread extends Thread {

    // 和本线程相关的Socket
    private Socket socket = null;
    // 该线程所处理的Socket所对应的输入流
    private BufferedReader reader = null;
    private PrintWriter writer = null;
    private String gamePath;
    /**
     * Replaced by the list passed to the constructor, so additions and removals here change the
     * caller's list.
     */
    private List<GameNetBean> clients = new ArrayList<GameNetBean>();
    private Handler handler;
    public ServerThread(Socket socket, String gamepath, List<GameNetBean> clients, Handler handler)
            throws IOException {
        this.socket = socket;
        // 初始化该Socket对应的输入流
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        // PrintWriter without autoflush; every write below is followed by flush.
        writer = new PrintWriter(socket.getOutputStream());
        gamePath = gamepath;
        this.clients = clients;
        this.handler = handler;
    }

    // 通过Handler发送what=1的消息，通知界面刷新
    private void notifyClients() {
        Message msg = new Message();
        msg.what = 1;
        // handler is used without a null check, so one must be passed in.
        handler.sendMessage(msg);
    }

    @Override
    public void run() {
        try {
            String content = null;
            // 采用循环不断从Socket中读取客户端发送过来的数据
            while ((content = reader.readLine()) != null) {
                // Each line must hold a complete JSON object; a parse failure or missing data
                // field ends the loop through the catch.
                GameNetBean bean = JsonUtils.fromJson(content, GameNetBean.class);
                if (bean.getData().getGamepath().equals(gamePath)) {
                    if (bean.getData().getContent().equals("2")) {
                        clients.add(bean);
                        notifyClients();
                    } else if (bean.getData().getContent().equals("3")) {
                        // Only the first entry with the sender's IP is removed; if none matches,
                        // the list is unchanged but the update is still sent.
                        for (int i = 0; i < clients.size(); i++) {
                            if (bean.getData().getIp().equals(clients.get(i).getData().getIp())) {
                                clients.remove(i);
                                break;
                            }
                        }
                        notifyClients();
                    }
                    // 遍历所有连接的线程，向每个Socket发送当前列表
                    for (ServerThread client : CreateARoomUI.roomItems) {
                        if (bean.getData().getContent().equals("2")) {
                            // Line format: clients as JSON, a fixed delimiter, the content code,
                            // the delimiter again, then the sender's IP and a newline.
                            client.writer.write(com.alibaba.fastjson.JSON.toJSONString(clients) + ",&./&]2,&./&]" + bean.getData().getIp() + "\n");
                        } else if (bean.getData().getContent().equals("3")) {
                            client.writer.write(com.alibaba.fastjson.JSON.toJSONString(clients) + ",&./&]3,&./&]" + bean.getData().getIp() + "\n");
                        }
                        client.writer.flush();//将缓冲内容输出
                    }
                }else{
                    // A sender with a different game path is answered "1" and not added to the
                    // list.
                    writer.write("1\n");
                    writer.flush();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //客户端退出，删除该线程
            CreateARoomUI.roomItems.remove(this);
            try {
                if (writer != null)
                    writer.close();
                if (reader != null)
                    reader.close();
                if (socket != null)
                    socket.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "ServerThread [socket=" + socket + "]";
    }
}
