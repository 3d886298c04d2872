import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class RoomRenderer {

    //<editor-fold defaultstate="collapsed" desc="变量">
    public Image fish1, fish2, fish3, fish4, fish5, fish6, fish7, fish8, fish9, fish10, fish11, fish12;
    public Image[] seaBgs;
    public Image[] roomBgs;
    public GMIDlet midlet;
    private Image varz4;//定义图片
    private Image varz5;
    private Image hxguanxiang;
    private Image varz2;
    private Image dxmodel;
    private Image guanxiang;
    private Image guandao;
    private Image guanbaoxiang;
    private Image diaoliang;
    public int[] slots = new int[10];

    //</editor-fold>
    //<editor-fold defaultstate="collapsed" desc="构造函数">
    public RoomRenderer(GMIDlet gmiDlet) {
        midlet = gmiDlet;
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="roombg背景">

    public final void loadRoomBackgrounds() {
        try {
            if (roomBgs == null) {
                roomBgs = new Image[6]; //背景
            }
            if (roomBgs != null) {
                for (int i = 0; i < roomBgs.length; i++) {
                    roomBgs[i] = Image.createImage("/room_bg/room" + (i + 1) + ".png");
                }
            }
        } catch (Exception ex) {
            System.out.println("loading_room_bg is error!");
        }
    }

    public final void releaseRoomBackgrounds() {
        if (roomBgs != null) {
            for (int i = 0; i < roomBgs.length; i++) {
                roomBgs[i] = null;
            }
            roomBgs = null;
        }
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="seabg背景">

    public final void loadSeaBackgrounds() {
        try {
            if (seaBgs == null) {
                seaBgs = new Image[3]; //背景
            }
            if ((midlet.gameCanvas.stageCode >= 0) && (midlet.gameCanvas.stageCode < 4)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room0" + (i + 1) + ".png");
                    }
                }
            } else if ((midlet.gameCanvas.stageCode >= 100) && (midlet.gameCanvas.stageCode < 109)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room1" + (i + 1) + ".png");
                    }
                }
            } else if ((midlet.gameCanvas.stageCode >= 200) && (midlet.gameCanvas.stageCode <= 310)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room2" + (i + 1) + ".png");
                    }
                }
            } else if ((midlet.gameCanvas.stageCode >= 400) && (midlet.gameCanvas.stageCode < 709)) {
                if (seaBgs != null) {
                    for (int i = 0; i < seaBgs.length; i++) {
                        seaBgs[i] = Image.createImage("/sea_bg/room3" + (i + 1) + ".png");
                    }
                }
            }
        } catch (Exception ex) {
            System.out.println("loading Images of sea_bg is Error!");
        }
    }

    public final void releaseSeaBackgrounds() {
        if ((midlet.gameCanvas.stageCode >= 0) && (midlet.gameCanvas.stageCode < 4)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }
        } else if ((midlet.gameCanvas.stageCode >= 100) && (midlet.gameCanvas.stageCode < 109)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }
        } else if ((midlet.gameCanvas.stageCode >= 200) && (midlet.gameCanvas.stageCode <= 310)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }

        } else if ((midlet.gameCanvas.stageCode >= 400) && (midlet.gameCanvas.stageCode < 709)) {
            if (seaBgs != null) {
                for (int i = 0; i < seaBgs.length; i++) {
                    seaBgs[i] = null;
                }
            }

        }
        if (seaBgs != null) {
            seaBgs = null;
        }
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="fish鱼">

    public final void loadFish() {
        try {
            // Load the fish sprites used by the current stage
            switch (midlet.gameCanvas.stageCode) {
                case 0:
                case 106:
                case 208:
                case 300:
                case 405:
                case 604:
                    if (fish1 == null) {
                        fish1 = Image.createImage("/fish/fish1.png");
                    }
                    if (fish2 == null) {
                        fish2 = Image.createImage("/fish/fish2.png");
                    }
                    if (fish3 == null) {
                        fish3 = Image.createImage("/fish/fish3.png");
                    }
                    if (fish4 == null) {
                        fish4 = Image.createImage("/fish/fish4.png");
                    }
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    break;
                case 1:
                case 107:
                case 209:
                case 301:
                case 404:
                case 406:
                case 605:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    break;
                case 2:
                case 108:
                case 210:
                case 302:
                case 407:
                case 606:
                    if (fish9 == null) {
                        fish9 = Image.createImage("/fish/fish9.png");
                    }
                    if (fish10 == null) {
                        fish10 = Image.createImage("/fish/fish10.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    if (fish12 == null) {
                        fish12 = Image.createImage("/fish/fish12.png");
                    }
                    break;
                case 3:
                case 200:
                case 303:
                case 403:
                case 408:
                case 607:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish7 == null) {
                        fish7 = Image.createImage("/fish/fish7.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    break;
                case 100:
                case 203:
                case 304:
                case 402:
                case 409:
                case 608:
                    if (fish2 == null) {
                        fish2 = Image.createImage("/fish/fish2.png");
                    }
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    break;
                case 101:
                case 204:
                case 305:
                case 401:
                case 410:
                case 702:
                case 706:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish7 == null) {
                        fish7 = Image.createImage("/fish/fish7.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    if (fish9 == null) {
                        fish9 = Image.createImage("/fish/fish9.png");
                    }
                    if (fish10 == null) {
                        fish10 = Image.createImage("/fish/fish10.png");
                    }
                    break;
                case 102:
                case 205:
                case 307:
                case 400:
                case 502:
                case 703:
                case 707:
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    if (fish9 == null) {
                        fish9 = Image.createImage("/fish/fish9.png");
                    }
                    if (fish10 == null) {
                        fish10 = Image.createImage("/fish/fish10.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    if (fish12 == null) {
                        fish12 = Image.createImage("/fish/fish12.png");
                    }
                    break;
                case 103:
                case 206:
                case 308:
                case 310:
                case 602:
                case 704:
                    if (fish2 == null) {
                        fish2 = Image.createImage("/fish/fish2.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    if (fish11 == null) {
                        fish11 = Image.createImage("/fish/fish11.png");
                    }
                    break;
                case 104:
                case 207:
                case 306:
                case 309:
                case 603:
                case 705:
                    if (fish5 == null) {
                        fish5 = Image.createImage("/fish/fish5.png");
                    }
                    if (fish6 == null) {
                        fish6 = Image.createImage("/fish/fish6.png");
                    }
                    if (fish7 == null) {
                        fish7 = Image.createImage("/fish/fish7.png");
                    }
                    if (fish8 == null) {
                        fish8 = Image.createImage("/fish/fish8.png");
                    }
                    break;
            }
        } catch (Exception ex) {
            System.out.println("loadingFish is Error!");
        }


    }

    public final void releaseFish() {
        if (fish1 != null) {
            fish1 = null;
        }
        if (fish2 != null) {
            fish2 = null;
        }
        if (fish3 != null) {
            fish3 = null;
        }
        if (fish4 != null) {
            fish4 = null;
        }
        if (fish5 != null) {
            fish5 = null;
        }
        if (fish6 != null) {
            fish6 = null;
        }
        if (fish7 != null) {
            fish7 = null;
        }
        if (fish8 != null) {
            fish8 = null;
        }
        if (fish9 != null) {
            fish9 = null;
        }
        if (fish10 != null) {
            fish10 = null;
        }
        if (fish11 != null) {
            fish11 = null;
        }
        if (fish12 != null) {
            fish12 = null;
        }

    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="guandao关道">

    public final void loadThings() {
        try {

            switch (midlet.gameCanvas.stageCode) {
                case 0:
                case 106:
                case 208:
                case 300:
                case 405:
                case 604:
                    guandao = Image.createImage("/things/hose.png");
                   
                    hxguanxiang = Image.createImage("/things/3light.png");
                    dxmodel = Image.createImage("/things/3vent.png");
                    guanbaoxiang = Image.createImage("/things/lightBox.png");

                   
                    guanxiang = Image.createImage("/things/conduit.png");

                    break;
                case 1:
                case 107:
                case 209:
                case 301:
                case 404:
                case 406:
                case 605:
                    
                    varz4 = Image.createImage("/things/car4.png");
                    
                    varz5 = Image.createImage("/things/car5.png");

                    diaoliang = Image.createImage("/things/pillar.png");
                    guanxiang = Image.createImage("/things/conduit.png");

                   
                    varz2 = Image.createImage("/things/3vent2.png");

                    break;
                case 2:
                case 108:
                case 210:
                case 302:
                case 407:
                case 606:
                    guanbaoxiang = Image.createImage("/things/lightBox.png");

                    guanxiang = Image.createImage("/things/conduit.png");
                    dxmodel = Image.createImage("/things/3vent.png");

                    hxguanxiang = Image.createImage("/things/3light.png");
                    break;
                case 3:
                case 200:
                case 303:
                case 403:
                case 408:
                case 607:

                    guanbaoxiang = Image.createImage("/things/lightBox.png");

                    dxmodel = Image.createImage("/things/3vent.png");
                   
                    guanxiang = Image.createImage("/things/conduit.png");

                    hxguanxiang = Image.createImage("/things/3light.png");


                    break;
                case 100:
                case 203:
                case 304:
                case 402:
                case 409:
                case 608:

                    diaoliang = Image.createImage("/things/pillar.png");
                    
                    varz4 = Image.createImage("/things/car4.png");

                    varz5 = Image.createImage("/things/car5.png");
                    break;
                case 101:
                case 204:
                case 305:
                case 401:
                case 410:
                case 702:
                case 706:
                    diaoliang = Image.createImage("/things/pillar.png");
                   
                    guanbaoxiang = Image.createImage("/things/lightBox.png");
                    varz2 = Image.createImage("/things/3vent2.png");
                    
                    varz4 = Image.createImage("/things/car4.png");
                    varz5 = Image.createImage("/things/car5.png");

                    hxguanxiang = Image.createImage("/things/3light.png");
                    break;
                case 102:
                case 205:
                case 307:
                case 400:
                case 502:
                case 703:
                case 707:
                    guandao = Image.createImage("/things/hose.png");
                   
                    dxmodel = Image.createImage("/things/3vent.png");


                    break;
                case 103:
                case 206:
                case 308:
                case 310:
                case 602:
                case 704:
                    diaoliang = Image.createImage("/things/pillar.png");
                    guanxiang = Image.createImage("/things/conduit.png");

                   
                    varz2 = Image.createImage("/things/3vent2.png");

                    hxguanxiang = Image.createImage("/things/3light.png");
                    break;
                case 104:
                case 207:
                case 306:
                case 309:
                case 603:
                case 705:

                    guanxiang = Image.createImage("/things/conduit.png");

                   
                    dxmodel = Image.createImage("/things/3vent.png");
                    varz2 = Image.createImage("/things/3vent2.png");

                    varz4 = Image.createImage("/things/car4.png");

                    varz5 = Image.createImage("/things/car5.png");
                    break;
            }
        } catch (Exception ex) {
            System.out.println("loadingRoom_things is Error!");
        }

    }

    public final void releaseThings() {

        if (hxguanxiang != null) {
            hxguanxiang = null;
        }

        if (dxmodel != null) {
            dxmodel = null;
        }
        
        if (varz2 != null) {
            varz2 = null;
        }


        if (varz4 != null) {
            varz4 = null;
        }
        if (varz5 != null) {
            varz5 = null;
        }
        if (guanxiang != null) {
            guanxiang = null;
        }
        if (guandao != null) {
            guandao = null;
        }
        if (guanbaoxiang != null) {
            guanbaoxiang = null;
        }
         
        if (diaoliang != null) {
            diaoliang = null;
        }

        
    }
    //</editor-fold> 
    //<editor-fold defaultstate="collapsed" desc="drawRoom绘制房间">

    public final void drawRoom(Graphics g2) {

        switch (midlet.gameCanvas.stageCode) {
            case 0:
            case 106:
            case 208:
            case 300:
            case 405:
            case 604:

                // Room items
                g2.drawImage(guandao, 89 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g2.drawImage(guandao, 63 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(dxmodel, 256 + midlet.gameCanvas.scrollOffset, 52, Layout.anchor);
                

                g2.drawImage(guanbaoxiang, 534 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                

                g2.drawImage(guanxiang, 609 + midlet.gameCanvas.scrollOffset, 202, Layout.anchor);
                g2.drawImage(hxguanxiang, 60 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(hxguanxiang, 373 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                
                break;
            case 1:
            case 107:
            case 209:
            case 301:
            case 404:
            case 406:
            case 605:

                // Room items
                 
                g2.drawImage(varz4, 100 + midlet.gameCanvas.scrollOffset, 63, Layout.anchor);
                g2.drawImage(varz5, 48 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                g2.drawImage(diaoliang, 306 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
                
                g2.drawImage(guanxiang, 413 + midlet.gameCanvas.scrollOffset, 201, Layout.anchor);
                g2.drawImage(varz2, 494 + midlet.gameCanvas.scrollOffset, 183, Layout.anchor);
                break;
            case 2:
            case 108:
            case 210:
            case 302:
            case 407:
            case 606:
                g2.drawImage(guanbaoxiang, 21 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(guanbaoxiang, 336 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g2.drawImage(guanxiang, 77 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g2.drawImage(guanxiang, 102 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);


                g2.drawImage(guanxiang, 371 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g2.drawImage(guanxiang, 627 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g2.drawImage(dxmodel, 137 + midlet.gameCanvas.scrollOffset, 69, Layout.anchor);
                g2.drawImage(dxmodel, 401 + midlet.gameCanvas.scrollOffset, 69, Layout.anchor);

                g2.drawImage(hxguanxiang, 0 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(hxguanxiang, 220 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(hxguanxiang, 511 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                break;
                 
                
            case 3:
            case 200:
            case 303:
            case 403:
            case 408:
            case 607:


                //Items
                g2.drawImage(guanbaoxiang, 325 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g2.drawImage(dxmodel, 523 + midlet.gameCanvas.scrollOffset, 76, Layout.anchor);
                
                g2.drawImage(guanxiang, 77 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g2.drawImage(guanxiang, 102 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g2.drawImage(guanxiang, 371 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g2.drawImage(guanxiang, 392 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g2.drawImage(hxguanxiang, 63 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                
                g2.drawImage(hxguanxiang, 383 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                break;

            case 100:
            case 203:
            case 304:
            case 402:
            case 409:
            case 608:
                g2.drawImage(diaoliang, 55 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
                g2.drawImage(diaoliang, 275 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
                g2.drawImage(diaoliang, 581 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);

               
                g2.drawImage(varz4, 141 + midlet.gameCanvas.scrollOffset, 34, Layout.anchor);
                g2.drawImage(varz4, 390 + midlet.gameCanvas.scrollOffset, 34, Layout.anchor);

                g2.drawImage(varz5, 103 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                g2.drawImage(varz5, 372 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                break;
            case 101:
            case 204:
            case 305:
            case 401:
            case 410:
            case 702:
            case 706:
                g2.drawImage(diaoliang, 55 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);

                g2.drawImage(diaoliang, 581 + midlet.gameCanvas.scrollOffset, -6, Layout.anchor);
               
                
                g2.drawImage(guanbaoxiang, 144 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g2.drawImage(varz2, 219 + midlet.gameCanvas.scrollOffset, 187, Layout.anchor);
                

                g2.drawImage(varz4, 390 + midlet.gameCanvas.scrollOffset, 34, Layout.anchor);


                g2.drawImage(varz5, 372 + midlet.gameCanvas.scrollOffset, 216, Layout.anchor);
                g2.drawImage(hxguanxiang, 167 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                 
                break;
                
            case 102:
            case 205:
            case 307:
            case 400:
            case 502:
            case 703:
            case 707:
                g2.drawImage(guandao, 100 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(guandao, 135 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(guandao, 286 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
             
                g2.drawImage(guandao, 324 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(guandao, 599 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);

                g2.drawImage(dxmodel, 423 + midlet.gameCanvas.scrollOffset, 53, Layout.anchor);
              
                break;
                
            case 103:
            case 206:
            case 308:
            case 310:
            case 602:
            case 704:
                g2.drawImage(diaoliang, 19 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(diaoliang, 611 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
              
                g2.drawImage(guanxiang, 64 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g2.drawImage(guanxiang, 279 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);
                g2.drawImage(guanxiang, 491 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                g2.drawImage(varz2, 114 + midlet.gameCanvas.scrollOffset, 199, Layout.anchor);
                g2.drawImage(varz2, 324 + midlet.gameCanvas.scrollOffset, 199, Layout.anchor);
                g2.drawImage(varz2, 533 + midlet.gameCanvas.scrollOffset, 199, Layout.anchor);
                
               
                g2.drawImage(hxguanxiang, 73 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                g2.drawImage(hxguanxiang, 347 + midlet.gameCanvas.scrollOffset, 0, Layout.anchor);
                break;
                
            case 104:
            case 207:
            case 306:
            case 309:
            case 603:
            case 705:
      
                g2.drawImage(guanxiang, 33 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

              
                g2.drawImage(guanxiang, 33 + midlet.gameCanvas.scrollOffset, 200, Layout.anchor);

                
                g2.drawImage(dxmodel, 56 + midlet.gameCanvas.scrollOffset, 44, Layout.anchor);
                

                g2.drawImage(varz2, 197 + midlet.gameCanvas.scrollOffset, 179, Layout.anchor);
                g2.drawImage(varz2, 353 + midlet.gameCanvas.scrollOffset, 179, Layout.anchor);

               

                g2.drawImage(varz4, 508 + midlet.gameCanvas.scrollOffset, 45, Layout.anchor);
              
                g2.drawImage(varz5, 484 + midlet.gameCanvas.scrollOffset, 215, Layout.anchor);

                break;
        }
        //</editor-fold>
        
    }
}
