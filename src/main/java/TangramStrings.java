// Localized UI texts; every table holds one entry per language: zh, fr, de, es, it.
public final class TangramStrings
{
    /**
     * An instance field, unlike every other member here, which are static. It is therefore read
     * through a TangramStrings object rather than the class name. It holds one Chinese string with
     * no per-language variants, so no language index applies to it.
     */
    public String quitGameText = "退出游戏";
    /**
     * Two-level lookup: the first index picks the language row and the second picks the menu slot.
     * For example, menuItems[2][0] yields the German "Spiel beginnen". Each of the five rows holds
     * seven entries, so valid slots run 0 to 6. A slot of 7, or a language index of 5 or above,
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final String menuItems[][] =
    {
      { "开始游戏", "排行榜", "更多游戏", "音量设置", "帮助信息", "关于信息", "退出" },
      { "D\u9599arrer Partie", "Classement", "Options", "Aide", "\ufffd propos", "Plus de Jeux", "Quitter" },
      { "Spiel beginnen", "Punktetafel", "Optionen", "Hilfe", "Info", "Mehr Spiele", "Beenden" },
      { "Iniciar partida", "R\u958fords", "Opciones", "Ayuda", "Acerca de", "M\u91a9 juegos", "Salir" },
      { "Inizia partita", "Classifica", "Opzioni", "Guida", "Info", "Altri giochi", "Esci" },
    };

    /**
     * Uses the same [language][slot] layout as menuItems, with four entries in each of the five
     * rows, so slots run 0 to 3. For example, pauseMenuItems[4][1] gives "Menu principale" and
     * pauseMenuItems[1][0] gives "Reprendre partie".
     */
    public static final String pauseMenuItems[][] =
    {
      { "继续游戏", "主菜单", "音量设置", "帮助信息" },
      { "Reprendre partie", "Menu principal", "Options", "Aide" },
      { "Spiel fortsetzen", "Hauptmen\ufffd", "Optionen", "Hilfe" },
      { "Seguir", "Men\ufffd principal", "Opciones", "Ayuda" },
      { "Riprendi", "Menu principale", "Opzioni", "Guida" },
    };

    /**
     * Row lengths differ in this table. The Chinese row holds four names and the other four rows
     * hold five, so a column that exists in one language can be out of range in another. For
     * example, modeNames[1][4] is valid, but modeNames[0][4] throws. Code that walks a row needs
     * that row's own length rather than a fixed count.
     */
    public static final String modeNames[][] =
    {
      { "关卡模式",   "挑战模式",   "随机模式",   "创意模式",     },
      { "Didacticiel", "Mode Arcade", "Contre-la-montre", "Al\u958dtoire", "Mode Cr\u958dtivit\ufffd"},      
      {"Lehrgang", "Arcademodus", "Zeitspiel",  "Beliebig",    "Kreativit\u92desmodus"},      
      {"Tutorial", "Modo Arcade", "Contrarreloj",  "Aleatorio",    "Modo Creatividad"},      
      {"Tutorial", "Mod. Arcade", "Cronometro",  "Casuale",    "Mod. Fantasia"},    
    };   

    /**
     * Two choices per language, index 0 and 1. For example, startMenuItems[1][1] is "Continuer"
     * and startMenuItems[2][0] is "Neues Spiel".
     */
    public static final String startMenuItems[][] =
    {
      { "新游戏",   "继续游戏" },
      { "Nouveau jeu", "Continuer" },
      { "Neues Spiel", "Weiter" },
      { "Nuevo juego", "Continuar" },
      { "Nuovo gioco", "Continua" },
    };   

    /**
     * Not localized: a flat array of the 26 lowercase letters in order, read without a language
     * index. alphabet[i] is the letter i places after "a", so index 0 gives "a", index 7 gives "h"
     * and index 25 gives "z". Any index outside 0 to 25 throws.
     */
    public static final String alphabet[] =
    {"a","b","c","d","e","f","g","h","i","j","k","l","m","n","o","p","q","r","s","t","u","v","w","x","y","z"};

    /**
     * Each language row is an array of text pieces rather than a single string. Four rows hold one
     * piece, while the French row holds two, so leftSoftKeyHint[1][1] exists but
     * leftSoftKeyHint[0][1] throws. Code that draws this hint must take the number of pieces from
     * the row it reads.
     */
    public static final String leftSoftKeyHint[][] =
    { 
      { "按左软键继续" },
      { "Appuie sur touche"," de s\u9598ection gauche" },
      { "Link. Ausw.taste dr\u9edeken" },
      { "Pulsa la t. sel. izquierda" },
      { "Premi tasto funz. sx" },
    };

    /**
     * This and most tables below are flat arrays of five strings in the same language order as the
     * rows of the two-level tables. One language number therefore selects matching text in all of
     * them. For example, index 3 gives "Pulsa una tecla" here and the Spanish row in menuItems.
     */
    public static final String anyKeyHint[] =
    { "按任意键继续", "Appuie sur une touche", "Bel. Taste dr\u9edeken","Pulsa una tecla", "Premi un tasto"};

    /**
     * Five entries in language order, so index 4 gives "Caricamento" and index 2 gives the German
     * entry.
     */
    public static final String loadingText[] =
    { "加载中", "Chargement en cours", "Laden\ufffd", "Cargando", "Caricamento" };

    /**
     * Quit-confirmation questions in language order. yesText and noText below use the same order,
     * so one index selects a question together with its matching answers.
     */
    public static final String confirmQuitText[] =
    { "退出游戏?", "Confirmer?", "Sicher?", "\u7e00st\u91a9 Seguro?", "Confermi?"};

    /**
     * Affirmative answers indexed by language. Index 2 is "Ja", matching the German rows of the
     * other tables.
     */
    public static final String yesText[] =
    { "是", "Oui", "Ja", "S\ufffd", "S\ufffd" };

    /**
     * The negative counterpart of yesText, using the same five-position order. Entries 3 and 4
     * hold the same text, "No".
     */
    public static final String noText[] =
    { "否", "Non", "Nein", "No", "No" };

    /**
     * Only entry 0 differs. The four other languages all share the text "OK", so changing one of
     * them leaves the others as they are.
     */
    public static final String okText[] = { "继续", "OK", "OK", "OK", "OK"};
    /**
     * Five labels in the usual language order. Entry 2 is "Abbruch", the German label, and entry 4
     * is "Uscire".
     */
    public static final String quitText[] = {"退出", "Quitter", "Abbruch", "Salir", "Uscire"};

    /**
     * Name-entry prompts by language. Punctuation differs: the Chinese entry ends with its own
     * colon and the German entry is "Name:", while the French, Spanish and Italian entries carry
     * none.
     */
    public static final String enterNameText[] = { "请输入姓名：", "Saisis ton nom", "Name:","Nombre", "Inserisci nome"};

    /**
     * Failure messages in language order. The German, Spanish and Italian entries are full
     * sentences, while the Chinese entry is a short phrase.
     */
    public static final String challengeFailedText[] =
    { "挑战失败", "Vous avez \u958fhou\ufffd","Sie fielen aus", "Usted fall\ufffd", "Siete venuto a mancare" };

    /**
     * A single constant string, not an array, unlike the surrounding tables. Its text is the same
     * whatever language is active, so it is read without a language index.
     */
    public static final String gameLinkEnabledKey = "GameLinkEnabled";
    /**
     * Sound questions in language order. The Chinese entry ends with a full-width question mark,
     * while the French, German and Italian ones use an ASCII "?".
     */
    public static final String soundPromptText[] = { "需要声音吗？", "Veux-tu activer le son?", "Willst du Ton?", "\u7e0eonido?", "Attivare l'audio?" };

    /**
     * Labels indexed by language. Entries 2 and 3 both read "Volumen", and entries 1 and 4 both
     * read "Volume".
     */
    public static final String volumeText[] =
    {  "音量", "Volume", "Volumen", "Volumen", "Volume" };

    /**
     * One label per language, for example "Zeit" at index 2.
     */
    public static final String timeText[] =
    { "时间", "Temps", "Zeit", "Tiempo", "Tempo" };

    /**
     * Labels by language. Entries 1 and 2 share the text "Score", so the German and French screens
     * show the same word.
     */
    public static final String scoreText[] =
    { "得分", "Score", "Score", "Puntuacion", "Record" };

    /**
     * Labels by language. Index 2 is "Level" and index 3 is "Nivel".
     */
    public static final String levelText[] =
    { "关卡", "Niveau", "Level", "Nivel", "Livello" };

    /**
     * Labels by language. The Spanish and Italian positions, 3 and 4, hold the same text,
     * "Progreso".
     */
    public static final String progressText[] =
    { "完成度", "Progression", "Fortschritt", "Progreso", "Progreso" };
    
    /**
     * Success messages in language order. Index 3 gives "Enhorabuena" and index 4 gives
     * "Complimenti".
     */
    public static final String levelClearedText[] =
    { "恭喜过关", "F\u9598icitations", "Gl\u9edekwunsch", "Enhorabuena", "Complimenti" };

    /**
     * Each entry is stored as one unbroken line with no /n break markers, unlike introText. The
     * Chinese entry is much shorter than the four full-sentence translations.
     */
    public static final String wrongSolutionText[] =
    { "摆法错误,请用其他摆法完成图形.",
      "Pas de chance. Tu dois trouver une autre mani\u9462e de terminer le puzzle.",
      "Tut mir leid, du musst versuchen, das Puzzle auf andere Art abzuschlie\u905dn.",
      "Lo siento, busca otro modo de completar el puzzle.",
      "Spiacente, devi trovare un altro modo di completare il puzzle." };

    public static final String introText[] = 
{ "\u6e38\u620f\u4ecb\u7ecd:/n/n\u4e03\u5de7\u677f,\u662f\u4e2d\u56fd\u53e4\u4ee3\u7684\u4e00\u79cd\u62fc\u677f\u73a9\u5177./n \u4e03\u5de7\u677f\u4e2d\u6709\u957f\u65b9\u5f62\u3001\u5e73\u884c\u56db\u8fb9\u5f62\u548c\u4e09\u89d2\u5f62./n\u5b83\u7684\u6570\u76ee\u4e0d\u591a,\u5374\u80fd\u62fc\u51fa\u5f88\u591a\u79cd\u56fe\u5f62,\u5982\u80fd\u62fc\u51fa\u4ece0\u52309\u7684\u5341\u4e2a\u6570\u5b57,\u6216\u6c49\u8bed\u62fc\u97f3\u5b57\u6bcd,\u4e5f\u80fd\u62fc\u51fa\u51e0\u4f55\u56fe\u5f62\u3001\u52a8\u7269\u3001\u5efa\u7b51\u7269\u7b49./n\u90a3\u7b80\u7b80\u5355\u5355\u7684\u4e03\u5757\u677f,\u80fd\u62fc\u51fa\u5343\u53d8\u4e07\u5316\u7684\u56fe\u5f62./n/n/n\u64cd\u4f5c\u8bf4\u660e\uff1a/n\u63a7\u5236\u5bfc\u822a\u952e\u5de6\u53f3\u6216\u6570\u5b57\u952e4\u548c6\u662f\u5de6\u53f3\u79fb\u52a8\u9009\u62e9\u4e03\u5de7\u677f,/n\u63095\u952e\u662f\u9009\u62e9\u4e03\u5de7\u677f,\u63a7\u5236\u5bfc\u822a\u952e\u4e0a\u4e0b\u5de6\u53f3\u6216\u6570\u5b57\u952e2\u30014\u30016\u30018\u4e3a\u79fb\u52a8\u6240\u9009\u62e9\u4e03\u5de7\u677f,/n\u63091\u952e\u662f\u5411\u5de6\u65cb\u8f6c\u6240\u9009\u4e03\u5de7\u677f,\u63093\u952e\u662f\u5411\u53f3\u65cb\u8f6c\u6240\u9009\u4e03\u5de7\u677f,\u518d\u63095\u952e\u662f\u653e\u4e0b\u6240\u9009\u4e03\u5de7\u677f,/n\u6309*\u952e\u662f\u64a4\u6d88\u4e00\u6b65,\u6309#\u952e\u662f\u64a4\u6d88\u6240\u6709\u5df2\u62fc\u597d\u7684\u4e03\u5de7\u677f/n\u5de6\u8f6f\u952e/\u786e\u5b9a,\u83dc\u5355/n\u53f3\u8f6f\u952e/\u8fd4\u56de/n",
  "Pr\u959fentation du jeu : /n/nTangram est un jeu traditionnel de puzzle chinois./n Le puzzle de Tangram comprend un carr\ufffd, un parall\u9598ogramme et des triangles./nLe but du jeu est de terminer les puzzles en utilisant les formes fournies./nM\u962de un si petit nombre de formes se combinent en une diversit\ufffd d'images.Par exemple, les chiffres de 0 \ufffd 9, l'alphabet phon\u95a0ique chinois, des formes g\u959bm\u95a0riques, des animaux et bien d'autres.Commandes : /nChoisir une forme : Gauche/4, Droite/6,/n Confirmer/5  /nD\u959clacer une forme : Haut/2, Gauche/4, Droite/6, Bas/8, /nFaire pivoter vers la gauche 1, /nFaire pivoter vers la droite 3, /nMettre la forme en place 5, /nRetirer la forme en place *, /nRed\u9599arrer #, /nPause/Menu : touche de s\u9598ection gauche, Retour: touche de s\u9598ection droite.",
  "Spieleinleitung: /n/nTangram ist ein uraltes chinesisches Puzzle./n Das Tangram-Puzzle umfasst ein Quadrat, ein Parallelogramm und Dreiecke./nZiel des Spiels ist es das Puzzle mit den bereitgestellten Formen zu beenden./nSelbst mit diesen wenigen Formen kann man viele verschiedene Bilder und Formen erschaffen./n Zum Beispiel die Zahlen 0-9, das chinesische phonetische Alphabet, geometrische Formen, Tiere u.v.a.Steuerung: Formwahl: /nLinks/4, Rechts/6, Best\u92deigen/5   /nForm bewegen: Oben/2, Links/4, Rechts/6, Unten/8,/n Form nach links drehen 1, Form nach rechts drehen 3, Form platzieren 5, /nGew\u92d2lte Form entfernen *, Neustart #, /nPause/Men\ufffd Link. Ausw.taste, Zur\u9edek: Rechte Ausw.taste",
  "El juego: /n/nTangram es un antiguo puzzle japon\u959f./n El puzzle de Tangram tiene un cuadrado, un paralelogramo y tri\u91a4gulos./nEl objetivo del juego es completar el puzzle usando las formas disponibles./nCon un n\u9dd0ero tan limitado de formas, se pueden crear muchas im\u9199enes y formas diferentes. Por ejemplo, los n\u9dd0eros 0-9, el alfabeto fon\u95a0ico japon\u959f, formas geom\u95a0ricas o animales, entre otros.Controles: /nSeleccionar forma: izquierda/4, derecha/6, t. acci\u9ac7/5  /n Mover forma: arriba/2, izquierda/4, derecha/6, abajo/8, /nGirar forma izquierda 1, Girar forma derecha 3, Colocar forma 5, /nEliminar forma seleccionada *, Reiniciar #, /nDetener/Men\ufffd Tecla de selecci\u9ac7 izquierda, Volver: Tecla de selecci\u9ac7 derecha",
  "Introduzione: /n/nIl Tangram \ufffd un antico rompicapo cinese./n Il puzzle Tangram contiene un quadrato, un parallelogramma e triangoli./nLo scopo del gioco consiste nel completare i puzzle usando le forme fornite./nCon questi pochi elementi \ufffd possibile creare tantissime forme e immagini diverse./nAd esempio i numeri da 0 a 9, l'alfabeto fonetico cinese, forme geometriche, animali.../nComandi: /nSeleziona forma: Sinistra/4, Destra/6,Conferma/5   /nSposta forma: Su/2, Sinistra/4, Destra/6, Gi\ufffd/8, /nRuota forma a sx 1, Ruota forma a dx 3, Posiziona forma 5, /nElimina forma selezionata *, Ricomincia #, /nPausa/Menu: Tasto funz. sx, Ritorno: Tasto funz. dx" };

    /**
     * Layout is [language][mode], with four descriptions in each of the five rows, each using the
     * /n break marker. The Italian row shows the column order: Casuale, Cronometro, Arcade,
     * Fantasia. modeNames lists its modes in another order and has a leading extra entry in most
     * rows, so a column number taken from one of these tables does not select the same mode in the
     * other.
     */
    public static final String modeDescriptions[][] = 
    { 
      { "随机模式:/n此模式下可从全部200个拼图中随机挑选一个进行游戏.",
        "挑战模式:/n此模式下游戏分为十个等级,每个等级随机出现一关/n开始游戏之后时间不断减少,时间结束则重新挑战此等级,中间退出可选择继续游戏来继续完成, /n全部十个等级完成之后进入排行榜计分./n",
        "关卡模式:/n此模式下游戏分为十个等级,每个等级有十个小关,/n在每个等级下面可随意挑战任一小关,当每个等级下的所有小关全部挑战完成,即可开启下一等级继续挑战!",
        "创意模式：/n此模式下完全没有拼图的限制,可以将七块板随意在网格上摆放,随意创造属于自己的七巧板图形." },
      { "Mode Al\u958dtoire : /nr\u959fous des Tangrams choisis au hasard.",
      "Contre-la-montre : /n attaque-toi \ufffd 10 niveaux choisis au hasard et r\u959fous-les dans le temps imparti. /nLe compte \ufffd rebours se d\u958flenche d\u9463 que la partie commence et tu perds le d\u9592i si le temps imparti arrive \ufffd sa fin.",
      "Mode Arcade : /nTriomphe de 10 niveaux, chacun contenant 10 puzzles. Peu importe l'ordre dans lequel tu les abordes, mais il te faut r\u959foudre tous les 10 pour d\u95a2errouiller le niveau suivant.",
      "Mode Cr\u958dtivit\ufffd : /nune page blanche t'incite \ufffd cr\u9591r tes propres motifs Tangram."},      
      {"Beliebiger Modus: /nSpiele willk\u9ef5lich  gew\u92d2lte Tangrams.",
      "Zeitspielmodus: /nSpiele dich durch 10 Level, die willk\u9ef5lich gew\u92d2lt werden, und schlie\u905d sie innerhalb des Zeitrahmens ab. Der Timer startet, sobald das Spiel beginnt, und wenn dir die Zeit ausgeht, verlierst du diese Herausforderung./n Der Timer startet, sobald das Spiel beginnt, und wenn dir die Zeit ausgeht, verlierst du diese Herausforderung.",
      "Arcademodus: /nSpiele dich durch 10 Level, jedes mit 10 Tangram-Puzzles./n Du kannst die Tangram-Puzzles in beliebiger Reihenfolge spielen, doch du musst alle 10 abschlie\u905dn, um den n\u92cdhsten Level frei zu schalten.",
      "Kreativit\u92desmodus: /nEin leeres Blatt, auf dem du deine eigenen Tangram-Muster erschaffen kannst."},      
      {"Modo Aleatorio: /ncompleta Tangrams seleccionados al azar.",
      "Modo Contrarreloj: /ncompleta los 10 niveles seleccionados al azar en un l\u97d2ite de tiempo. /nEl cron\u9ac6etro se activa al comenzar el juego. Si el tiempo se agota, habr\u91a9 fracasado en este desaf\u97d4.",
      "Modo Arcade: /nrecorre los 10 niveles, cada uno con 10 puzzles Tangram. /nPuedes hacer los puzzles Tangram en cualquier orden, pero deber\u91a9 completar los 10 para poder pasar al nivel siguiente.",
      "Modo Creatividad: /nun lienzo en blanco en el que crear tus propias formas de Tangram."},    
      {"Mod. Casuale: /nGioca con i Tangram selezionati in modo casuale.",
      "Mod. Cronometro: /nGioca attraverso 10 livelli selezionati in modo casuale e completali nel tempo stabilito. /nIl timer parte quando inizia il gioco. Se scade il tempo perdi la sfida.",
      "Mod. Arcade: /nGioca attraverso 10 livelli, ognuno dei quali contiene 10 puzzle Tangram. /nPuoi giocare con i puzzle nell'ordine che preferisci ma per sbloccare il livello successivo devi completarli tutti e 10.",
      "Mod. Fantasia: /nUsa la tela nera per creare i tuoi Tangram personalizzati."},    
    };
    
    /**
     * One long string per language, split into display lines by the /n marker; "/n/n/n" leaves two
     * empty lines between sections. The Chinese entry is far shorter than the other four, so the
     * number of lines differs greatly between languages.
     */
    public static final String creditsText[] = 
   {
      "Vega代理发行/n客服email:/ncs@vega.example/n客服电话：/n000-0000000000/n版本: 1.0.0/n开发商：/n Nimbus Games Corp. /nwww.nimbusgames.example",
     "Tangram Formes parfaites/nVersion 1.1.2/nCopyright/nNimbus Games/nCR\u8481ITS/nProducteur /nAlex Morgan/nBen Carter/nDana Fischer/nChef programmeur/nDana Fischer/nEli Novak/nArtiste/nFay Hollis/nGus Patel/nConcepteur/nHana Ortiz/nMusique et son /nIvan Reyes/nQualit\ufffd /nJay Duarte/nEli Novak/nMarketing/nKim Olsen/nLeo Baxter/nMia Santos/ninfo@nimbusgames.example/nwww.nimbusgames.example/n/n/nOrion Mobile/nVice-Pr\u959fident International/nNed Farrow/nDirectrice du D\u95a2eloppement International/nOla Brandt/nDirectrice du D\u95a2eloppement Production/nPia Keller/nProducteur /nQuinn Marsh/nProducteur associ\ufffd/nRay Dalton/nChef de projet/nSue Harlan/nResponsable AQ/nTom Wexler/nAQ/nUma Corwin/nVic Landry/nWes Tolland/nXavi Moreno/nYuri Balin/nDirecteur Distribution/nZoe Pratt/nCoordinateur Distribution/nAbe Linden/nPartenaire Distribution/nBea Voss/nAssistants Distribution/nCal Ibarra/nDee Rowley/nDirecteur Marketing/nEd Quill/nRelations publiques/nFlo Mercer/nDirecteur Marketing Produit/nGil Hardy/nASSISTANCE/nPour toute assistance technique, contacter support@orionmobile.example /n\ufffd 2007 Orion Mobile Corp. Tous Droits R\u959ferv\u959f. Version Wireless d\u95a2elopp\u9591 par Nimbus Games Corp. Nimbus et son logo sont des marques commerciales de Nimbus Games Corp.  \u63dfangram Formes parfaites\ufffd, Orion, Orion Mobile et leurs logos respectifs sont des marques commerciales et/ou des marques d\u959cos\u9591s de Orion Corp. Tous droits r\u959ferv\u959f. Tous les autres logos, marques commerciales et copyrights appartiennent \ufffd leurs propri\u95a0aires respectifs.",
    "Tangram Superformen/nVersion 1.1.2/nCopyright/nNimbus Games/nMITWIRKENDE/nProduzenten/nAlex Morgan/nBen Carter/nDana Fischer/nLeitender Programmierer/nDana Fischer/nEli Novak/nK\u9ef1stler/nFay Hollis/nGus Patel/nDesigner/nHana Ortiz/nMusik und Ton/nIvan Reyes/nQS/nJay Duarte/nEli Novak/nMarketing/nKim Olsen/nLeo Baxter/nMia Santos/ninfo@nimbusgames.example/nwww.nimbusgames.example/n/n/nOrion Mobile/nInternationaler Vizepr\u92ddident/nNed Farrow/nDirektor f\u9ef5 Internationale Produktentwicklung/nOla Brandt/nProduktionsleitung/nPia Keller/nProduzent/nQuinn Marsh/nAufnahmeleiter/nRay Dalton/nProjektleitung/nSue Harlan/nQS-Leitung/nTom Wexler/nQS/nUma Corwin/nVic Landry/nWes Tolland/nXavi Moreno/nYuri Balin/nDeployment-Manager/nZoe Pratt/nDeployment-Koordinator/nAbe Linden/nDeployment-Associate/nBea Voss/nDeployment-Assistenten/nCal Ibarra/nDee Rowley/nMarketing Direktor/nEd Quill/nPR/nFlo Mercer/nProdukt Marketing Manager/nGil Hardy/nSUPPORT/nTechnischen Support erh\u92d6tst du \u9edaer support@orionmobile.example /n\ufffd 2007 Orion Mobile Corp. Alle Rechte vorbehalten. Wireless Version entwickelt von Nimbus Games Corp. Nimbus und seine Logos sind Markenzeichen von Nimbus Games Corp. \u63dfangram Superformen\ufffd, Orion, Orion Mobile und ihre jeweiligen Logos sind Markenzeichen und/oder registrierte Markenzeichen von Orion Corp. Alle Rechte vorbehalten. Alle anderen Markenzeichen, Logos and Urheberrechte sind Eigentum ihrer jeweiligen Besitzer. ",
  "Tangram Grandes Formas/nVersi\u9ac7 1.1.2/nDerechos de autor/nNimbus Games/nCR\u8481ITOS/nProductor/nAlex Morgan/nBen Carter/nDana Fischer/nProgramador jefe/nDana Fischer/nEli Novak/nArtista/nFay Hollis/nGus Patel/nDise\u99bbdor/nHana Ortiz/nM\u9dd6ica y sonido/nIvan Reyes/nControl de calidad/nJay Duarte/nEli Novak/nMarketing/nKim Olsen/nLeo Baxter/nMia Santos/ninfo@nimbusgames.example/nwww.nimbusgames.example/n/n/nOrion Mobile/nVicepresidente internacional/nNed Farrow/nDirectora de desarrollo internacional /nOla Brandt/nResponsable de desarrollo de la producci\u9ac7/nPia Keller/nProductor/nQuinn Marsh/nProductor asociado/nRay Dalton/nDirectora de proyecto/nSue Harlan/nSupervisor de control de calidad/nTom Wexler/nControl de calidad /nUma Corwin/nVic Landry/nWes Tolland/nXavi Moreno/nYuri Balin/nResponsable de implementaci\u9ac7/nZoe Pratt/nCo-ordinador de implementaci\u9ac7/nAbe Linden/nAsociado de implementaci\u9ac7/nBea Voss/nAsistentes de implementaci\u9ac7/nCal Ibarra/nDee Rowley/nDirector de marketing/nEd Quill/nRelaciones p\u9dc5licas/nFlo Mercer/nResponsable de marketing del producto/nGil Hardy/nASISTENCIA T\u8480NICA/nPara recibir asistencia t\u958fnica, cont\u9195tanos en support@orionmobile.example /n\ufffd 2007 Orion Mobile Corp. Todos los derechos reservados. Versi\u9ac7 Wireless desarrollada por Nimbus Games Corp. Nimbus y su logotipo son marcas comerciales de Nimbus Games Corp. \u63dfangram Grandes Formas\ufffd, Orion, Orion Mobile y sus respectivos logotipos son marcas comerciales y/o marcas registradas de Orion Corp. Todos los derechos reservados. Todas las dem\u91a9 marcas comerciales, logotipos y derechos de autor son propiedad de sus respectivos due\u99c9s. ",
  "Tangram Super Forme/nVersione 1.1.2/nDiritti d'autore/nNimbus Games/nRINGRAZIAMENTI/nProduttore/nAlex Morgan/nBen Carter/nDana Fischer/nPrimo programmatore/nDana Fischer/nEli Novak/nArtista/nFay Hollis/nGus Patel/nDesigner/nHana Ortiz/nMusica e suoni/nIvan Reyes/nCQ/nJay Duarte/nEli Novak/nMarketing/nKim Olsen/nLeo Baxter/nMia Santos/ninfo@nimbusgames.example/nwww.nimbusgames.example/n/n/nOrion Mobile/nVicepresidente Internazionale/nNed Farrow/nDirettore Sviluppo Internazionale/nOla Brandt/nResponsabile Sviluppo Produzione/nPia Keller/nProduttore/nQuinn Marsh/nProduttore Associato/nRay Dalton/nResponsabile di Progetto/nSue Harlan/nSupervisore Controllo Qualit\ufffd/nTom Wexler/nControllo Qualit\ufffd/nUma Corwin/nVic Landry/nWes Tolland/nXavi Moreno/nYuri Balin/nResponsabile Implementazione/nZoe Pratt/nCoordinatore Implementazione/nAbe Linden/nAssociato Implementazione/nBea Voss/nAssistenti Implementazione/nCal Ibarra/nDee Rowley/nDirettore Marketing/nEd Quill/nPubbliche Relazioni/nFlo Mercer/nResponsabile Marketing Prodotto/nGil Hardy/nSUPPORTO/nPer il supporto tecnico, si prega di contattare support@orionmobile.example /n\ufffd 2007 Orion Mobile Corp. Tutti i diritti riservati. Versione Wireless sviluppata da Nimbus Games Corp. Nimbus e i suoi loghi sono marchi commerciali di Nimbus Games Corp. \u63dfangram Super Forme\ufffd, Orion, Orion Mobile e i loro rispettivi loghi sono marchi commerciali e/o marchi commerciali registrati di Orion Corp. Tutti i diritti riservati. Tutti gli altri marchi commerciali, loghi e diritti d'autore sono propriet\ufffd dei loro rispettivi proprietari. "
};

/**
 * Layout is [language][step]. Each of the five rows holds twelve steps in the same order, so a
 * step number names the same instruction in every language, and valid steps run 0 to 11. For
 * example, step 2 in each row describes putting the piece back with the * key, and
 * tutorialSteps[4][11] is the closing Italian message.
 */
public static final String tutorialSteps[][] =
{

{ "操作左右方向键或4/6键移动光标选择图形", 
  "按ok键或5键确认并拿起选中的图形.", 
  "按*键放回选中的图形.", 
  "按照以上的步骤,选择并拿起一个图形.", 
  "操作方向键或2/4/6/8键将选择的图形放在合适的位置", 
  "按1键向左旋转图形,按3键向右旋转图形.", 
  "按ok或5键将选中的图形放在突出显示的位置.", 
  "按#键取消所有已放好的图形,重新开始",
  "按照以上的步骤,放置一个图形.", 
  "图画中已经放好的图形,可以选中屏幕下方相应的图形进行位置调整.", 
  "太棒了!现在按#取消所有已放好的图形,然后重新开始拼出整幅图画.", 
  "恭喜!教学关结束.祝您好运!" 
},

{ "Appuie sur Gauche/Droite ou 4/6 pour contr\u9b3aer le curseur et choisir un Tangram.", 
  "Appuie sur OK ou 5 pour confirmer la s\u9598ection et transf\u959eer le Tangram choisi.", 
  "Appuie sur * pour replacer le Tangram.", 
  "En suivant ces conseils, choisis et transf\u9462e un Tangram.", 
  "Appuie sur Haut/Bas/Gauche/Droite ou 2/4/6/8 pour ajuster la position du Tangram choisi.", 
  "Appuie sur 1 pour faire pivoter le Tangram vers la gauche et 3 pour le faire pivoter vers la droite.", 
  "Appuie sur OK ou 5 pour mettre le Tangram en place dans le puzzle.", 
  "Appuie sur # pour retirer tous les Tangrams et reprendre le jeu du d\u958eut.",
  "En suivant ces conseils, contr\u9b3ae le Tangram suivant en utilisant les commandes.", 
  "Tu peux d\u959clacer une pi\u9453e que tu as d\u9596\ufffd plac\u9591 en res\u9598ectionnant la forme correspondante en bas de l'\u958fran. ", 
  "Bravo ! Appuie maintenant sur # pour effacer toutes les pi\u9453es et essaie de terminer le puzzle entier.", 
  "F\u9598icitations ! Tu as termin\ufffd le didacticiel !" 
},

{ "Dr\u9edeke Links/Rechts oder 4/6, um mit Hilfe des Cursors ein Tangram zu w\u92d2len.", 
  "Dr\u9edeke Ok oder 5, um die Wahl zu best\u92deigen und das gew\u92d2lte Tangram aufzunehmen.", 
  "Dr\u9edeke *, um das Tangram zur\u9edekzulegen.", 
  "W\u92d2le mit Hilfe der vorhergehenden Schritte ein Tangram und nimm es auf.", 
  "Dr\u9edeke Oben/Unten/Links/Rechts oder 2/4/6/8, um die Position des gew\u92d2lten Tangrams zu kontrollieren.", 
  "Dr\u9edeke 1, um das Tangram nach links zu drehen, und 3, um es nach rechts zu drehen.", 
  "Dr\u9edeke Ok oder 5, um das gew\u92d2lte Tangram im Puzzle zu platzieren.", 
  "Dr\u9edeke #, um alle Tangrams zu entfernen und das Spiel neu zu starten.",
  "Kontrolliere nun das folgende Tangram mit den gleichen Steuerungen wie in den vorhergehenden Schritten.", 
  "Du kannst schon abgelegte St\u9edeke wiederaufnehmen and bewegen, indem du die jeweilige Form erneut vom unteren Bildschirmrand ausw\u92d2lst.", 
  "Phantastisch! Dr\u9edeke nun #, um alle St\u9edeke zu entfernen und versuche das ganze Puzzle abzuschlie\u905dn.", 
  "Gl\u9edekwunsch! Du hast den Lehrgang abgeschlossen." 
},

{ "Pulsa izquierda/derecha o 4/6 para controlar el cursor y seleccionar un Tangram.", 
  "Pulsa la tecla de acci\u9ac7 o 5 para confirmar la selecci\u9ac7 y escoger el Tangram seleccionado.", 
  "Pulsa * para volver a colocar el Tangram.", 
  "Siguiendo los pasos anteriores, selecciona y coge un Tangram.", 
  "Pulsa arriba/abajo/izquierda/derecha o 2/4/6/8 para controlar la posici\u9ac7 del Tangram elegido.", 
  "Pulsa 1 para girar el Tangram a la izquierda, y 3 para girarlo hacia la derecha.", 
  "Pulsa la tecla de acci\u9ac7 o 5 para colocar el Tangram seleccionado en el puzzle.", 
  "Pulsa # para eliminar todos los Tangrams y reiniciar el juego.",
  "Siguiendo los pasos anteriores, controla el siguiente Tangram utilizando los mismos controles.", 
  "Puedes seleccionar y mover una pieza que ya hayas colocado, seleccionando la forma de nuevo en la parte inferior de la pantalla. ", 
  "\ue4cdenial! Ahora pulsa # para eliminar todas las piezas e intenta completar todo el puzzle. ", 
  "\ue4cbnhorabuena! \ue4ceas completado el tutorial!"  
},

{ "Premi Sinistra/Destra o 4/6 per spostare il cursore e selezionare un Tangram.", 
  "Premi Ok o 5 per confermare e raccogliere il Tangram selezionato.", 
  "Premi * per rimettere a posto il Tangram.", 
  "Seguendo queste istruzioni, seleziona e raccogli un Tangram.", 
  "Premi Su/Gi\ufffd/Sinistra/Destra o 2/4/6/8 per controllare la posizione del Tangram scelto.", 
  "Premi 1 per ruotare il Tangram a sinistra e 3 per ruotarlo a destra.", 
  "Premi Ok o 5 per posizionare il Tangram selezionato nel puzzle.", 
  "Premi # per eliminare tutti i Tangram e ricominciare il gioco.",
  "Seguendo queste istruzioni, controlla il seguente Tangram con gli stessi comandi.", 
  "Puoi raccogliere e spostare un pezzo che hai gi\ufffd posizionato riselezionando la forma dal fondo dello schermo.", 
  "Bravo! Ora premi # per rimuovere tutti i pezzi e prova a completare l\u629cntero puzzle.", 
  "Complimenti! Hai completato il tutorial!" 
}

};

}
