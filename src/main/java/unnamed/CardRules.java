/*
 * Card rules over integer card ids, which Seat.splitCard turns into a pair compared by index 1
 * (the rank) and, within equal rank, index 0 (the suit). loadCards parses a comma list into the
 * shared static cards array, and canBeat compares that array with a table play, so loadCards must
 * run before canBeat. classifyHand turns a sorted hand into a kind code. findStraights,
 * findGroups, findPairs and findBeatingCard search a hand for plays above a given card, growing
 * results with the appendInt and appendGroup copy helpers. The static block runs findStraights on
 * a fixed sample hand once at class load and prints what it finds.
 */
package unnamed;

public final class CardRules {

    /**
     * The play under test; stays null until loadCards gets a nonempty string, and canBeat throws
     * on it while null.
     */
    public static int[] cards = null;

    static {
        int id[] = {0x00D, 0x01A, 0x002, 0x00F, 0x01C, 0x029, 0x009, 0x00A, 0x00B};
        // Minimum run length 3, beat card 2; a null result means no run qualified.
        int[][] chuoichuoi = findStraights(id, 2, 3);
        if (chuoichuoi != null) {
            for (int i = 0; i < chuoichuoi.length; i++) {
                for (int j = 0; j < chuoichuoi[i].length; j++) {
                    System.out.println(chuoichuoi[i][j] + " >> sanh " + i);
                }
            }

        } else {
            System.out.println("Khong lay dc sanh roi");
        }
    }

    public static void loadCards(String id) {
        // An empty string keeps whatever cards held before.
        if (id.equals("")) {
            return;
        }
        String[] cardId = StringUtils.split(id, ",");
        // cards is replaced before parsing, so a non-numeric entry throws NumberFormatException
        // with the new array only partly filled.
        cards = new int[cardId.length];
        for (int i = 0; i < cardId.length; i++) {
            cards[i] = Integer.parseInt(cardId[i]);
        }

        // The checks below compare neighbouring cards and take the last card as the top rank, so
        // they read this sorted order.
        cards = GameCanvas2.sortCards(cards);
    }

    // Walks back from the last card while the rank stays the same and keeps the one with the highest suit.
    private static int[] highestCard(int[] cards) {
        // Precondition: a nonempty array, since the last element is read first. Example with
        // ranks/suits (5,2),(7,1),(7,3): start at (7,3), (7,1) has the same rank but a lower suit,
        // (5,2) changes rank, so (7,3) is returned.
        int numCards = cards.length;
        int[] tempCard = Seat.splitCard(cards[numCards - 1]);
        for (int i = numCards - 1; i >= 0; i--) {
            int cardId = cards[i];
            int tTempCard[] = Seat.splitCard(cardId);

            if (tTempCard[1] != tempCard[1]) {
                return tempCard;
            }

            if (tempCard[0] < tTempCard[0]) {
                tempCard = tTempCard;
            }

        }
        return tempCard;
    }

    // True for one or two cards whose first card has rank 12.
    private static boolean isSingleTwo(int[] cards) {
        int numCards = cards.length;
        // Only the first card's rank is read, so an empty array throws here.
        int lastCard = Seat.splitCard(cards[0])[1];
        if (numCards == 1 && lastCard == 12) {
            return true;
        } else if (numCards > 0 && numCards <= 2 && lastCard == 12) {
            return true;
        } else {
            return false;
        }
    }

    // Whether the play loaded in cards, of the given kind, beats tableCards of tableKind.
    public static boolean canBeat(int tableCards[], int tableKind, int kind) {
        boolean beats = false;
        int numTableCards = tableCards.length;
        int numCards = cards.length;
        // Both plays are reduced to their top card, and every comparison below is "higher rank, or
        // same rank and higher suit".
        int[] tableHigh = highestCard(tableCards);
        int[] playHigh = highestCard(cards);

        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 4:
                // Singles, pairs, triples and straights only beat the same kind with the same card
                // count; e.g. a pair topped by (rank 5, suit 3) beats a pair topped by (rank 5,
                // suit 1).
                if (numTableCards == numCards && tableKind == kind) {
                    if ((playHigh[1] > tableHigh[1]) || (tableHigh[1] == playHigh[1] && playHigh[0] > tableHigh[0])) {
                        beats = true;
                        System.out.println("sanh lon an sanh nho");
                    }
                } else {
                    System.out.println("khong cung so bai");
                }
                break;
            case 3:
                // four of a kind
                if (isSingleTwo(tableCards)) {
                    beats = true;
                } else if (tableKind == 3) {
                    if ((playHigh[1] > tableHigh[1]) || (tableHigh[1] == playHigh[1] && playHigh[0] > tableHigh[0])) {
                        beats = true;
                        System.out.println("tu qui lon hon");
                    }

                } else if (tableKind == 5 && numTableCards == 6) {
                    beats = true;
                    System.out.println("tu qui an doi thong");
                } else {
                    System.out.println("khong hop le");
                }
                break;
            case 5:
                // consecutive pairs
                if (numCards == 8) {
                    if (tableKind == 3 || isSingleTwo(tableCards)) {
                        beats = true;
                        System.out.println("4 doi thong chat heo or tu qui");
                    } else if (tableKind == 5) {
                        if (numTableCards == 6) {
                            beats = true;
                            System.out.println("4 doi thong chat 3 doi thong");
                        } else if ((playHigh[1] > tableHigh[1]) || (tableHigh[1] == playHigh[1] && playHigh[0] > tableHigh[0])) {
                            beats = true;
                            System.out.println("4 doi thong lon hon");
                        }
                    }
                } else if (numCards == 6) {
                    if (isSingleTwo(tableCards) && numTableCards < 2) {
                        beats = true;
                        System.out.println("3 doi thong chat heo");
                    } else if (tableKind == 5) {
                        if ((playHigh[1] > tableHigh[1]) || (tableHigh[1] == playHigh[1] && playHigh[0] > tableHigh[0])) {
                            beats = true;
                            System.out.println("3 doi thong lon hon");
                        }
                    }
                }
                break;
            default:
                break;
        }
        return beats;
    }

    /**
     * Classifies a sorted hand: 0 single, 1 pair, 2 three of a kind,
     * 3 four of a kind, 4 straight, 5 consecutive pairs, -1 none.
     */
    public static int classifyHand(int[] cards) {
        // An empty hand or more than 12 cards matches no case and stays -1.
        int numCardsPlayer = cards.length;
        int typeMelds = -1;
        int[][] cobai = null;
        // Rank/suit pairs are only built for two or more cards; the single-card case never reads
        // them.
        if (numCardsPlayer > 1) {
            cobai = new int[numCardsPlayer][2];
            for (int i = 0; i < numCardsPlayer; i++) {
                int[] bai = Seat.splitCard(cards[i]);
                cobai[i][0] = bai[0];
                cobai[i][1] = bai[1];
            }
        }
        switch (numCardsPlayer) {

            case 1:
                typeMelds = 0;
                break;
            case 2:
                if (isPair(cobai)) {
                    typeMelds = 1;
                }
                break;
            case 3:
                if (isTriple(cobai, numCardsPlayer)) {
                    typeMelds = 2;
                    System.out.println("3 chu giong nhau ne");

                } else if (isStraight(cobai, numCardsPlayer)) {
                    typeMelds = 4;
                    System.out.println("la sanh 3");
                } else {
                    System.out.println("khong phai sanh or 3 chu");
                }
                break;
            case 4:
                // isTriple checks that all four share a rank, so it also detects four of a kind.
                if (isTriple(cobai, numCardsPlayer)) {
                    typeMelds = 3;
                    System.out.println("la tu qui");
                } else if (isStraight(cobai, numCardsPlayer)) {
                    typeMelds = 4;
                    System.out.println("la sanh 4");
                }
                break;
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                if (isStraight(cobai, numCardsPlayer)) {
                    typeMelds = 4;
                    System.out.println("la sanh");
                } else {
                    System.out.println("khong phai sanh");
                }
                break;
            case 6:
            case 8:
                // The straight test runs first; ranks 3,3,4,4,5,5 fail it at the repeated 3 and
                // then pass as consecutive pairs, giving 5.
                if (isStraight(cobai, numCardsPlayer)) {
                    typeMelds = 4;
                    System.out.println("la sanh");
                } else if (isConsecutivePairs(cobai, numCardsPlayer)) {
                    typeMelds = 5;
                    System.out.println("la doi thong");
                } else {
                    System.out.println("khong la cai chi");
                }
                break;
        }

        return typeMelds;
    }

    private static boolean isPair(int[][] cards) {
        // Compares index 1 of the first two entries only.
        int cardOne = cards[0][1];
        int cardTwo = cards[1][1];
        if (cardOne != cardTwo) {
            return false;
        } else {
            return true;
        }
    }

    // True when all of the first numCardsPlayer cards share the first card's rank.
    private static boolean isTriple(int[][] cards, int numCardsPlayer) {
        int status = cards[0][1];
        for (int i = 1; i < numCardsPlayer; i++) {
            if (status != cards[i][1]) {
                return false;
            }
        }
        return true;
    }

    // Ranks must rise by exactly one and may not contain rank 12.
    private static boolean isStraight(int[][] cards, int numCardsPlayer) {
        // A single card passes because the loop never runs. Examples: ranks 3,4,5 pass; 3,5,6 fail
        // on the gap of 2; 10,11,12 fail because of rank 12.
        for (int i = 0; i < numCardsPlayer - 1; i++) {
            if (cards[i][1] == 12 || cards[i + 1][1] == 12) {
                return false;
            } else if (cards[i + 1][1] <= cards[i][1]) {
                return false;
            } else if ((cards[i + 1][1] - cards[i][1]) > 1) {
                return false;
            }

        }
        return true;
    }

    private static boolean isConsecutivePairs(int[][] cards, int numCardsPlayer) {
        if (numCardsPlayer % 2 != 0) {
            return false;
        } else {
            boolean checkConsecutivePairs = true;
            // Sized by card count, but only even indices are filled and read.
            int[][][] doi = new int[numCardsPlayer][2][2];
            for (int i = 0; i < numCardsPlayer; i += 2) {
                // Both entries of the first slot hold card i's rank, so isPair on doi[i] compares
                // the rank of card i with that of card i+1.
                doi[i][0][0] = cards[i][1];
                doi[i][0][1] = cards[i][1];
                doi[i][1][0] = cards[i + 1][0];
                doi[i][1][1] = cards[i + 1][1];
                if (!isPair(doi[i])) {
                    System.out.println("khong phai mot doi");
                    return false;

                } else if (i > 0) {
                    // Each pair's rank must differ from the previous pair's by exactly 1: ranks
                    // 3,3,4,4,5,5 pass, while 3,3,5,5 fail on a difference of 2.
                    int tempCards = GameTable.absValue(doi[i - 2][0][1] - doi[i][0][1]);

                    if (tempCards == 0 || tempCards > 1) {
                        System.out.println("khong phai cay thong ne");
                        return false;
                    }
                }
            }
            // Never set to false, so reaching here always returns true.
            return checkConsecutivePairs;
        }
    }

    // Returns a copy of cards with id appended at the end.
    private static int[] appendInt(int cards[], int id) {
        // A null input gives a one-element array, which lets callers start a list from null.
        int[] mangMoi = null;
        if (cards != null) {
            mangMoi = new int[cards.length + 1];
            for (int i = 0; i < mangMoi.length - 1; i++) {
                mangMoi[i] = cards[i];
            }
            mangMoi[mangMoi.length - 1] = id;
        } else {
            mangMoi = new int[1];
            mangMoi[0] = id;
        }
        return mangMoi;
    }

    // Returns a copy of cards with one more group appended.
    private static int[][] appendGroup(int[][] cards, int[] chuoig) {
        int[][] newCards;

        if (cards == null) {
            newCards = new int[1][];
            newCards[0] = chuoig;
            return newCards;
        }

        // Only the outer array is new; the inner groups are the same arrays as before.
        newCards = new int[cards.length + 1][];
        for (int i = 0; i < cards.length; i++) {
            newCards[i] = cards[i];
        }
        newCards[cards.length] = chuoig;
        return newCards;
    }

    /*
     * Collects runs from the end of the hand; a length of -1 means at least three cards.
     */
    public static int[][] findStraights(int[] cards, int beatCard, int length) {
        int[][] str = null;
        // With length -1 this test always passes, and null comes back when no run qualifies.
        if (cards.length >= length) {
            int[] cPlayer = new int[cards.length];
            System.arraycopy(cards, 0, cPlayer, 0, cPlayer.length);
            int[] str1 = null;
            int countStr = 0;
            // While index 0 of this split is -1 every non-12 card is accepted; after the first
            // accepted card, cardId tracks the last card taken.
            int cardId[] = Seat.splitCard(beatCard);
            // Walks from the end, so each run is stored from high rank to low.
            for (int i = cPlayer.length - 1; i >= 0; i--) {
                int[] tCardId = Seat.splitCard(cPlayer[i]);
                if (tCardId[1] == 12) {
                    continue;
                }
                // A card joins the run when its rank is one off the last card taken, or, at the
                // start of a run, when it has any other rank than the beat card or the same rank
                // with a higher suit; a same-rank card inside a run falls through and is skipped.
                if (cardId[0] == -1 || ((tCardId[0] > cardId[0] && tCardId[1] - cardId[1] == 0 && str1 == null) || GameTable.absValue(cardId[1] - tCardId[1]) == 1 || (GameTable.absValue(cardId[1] - tCardId[1]) > 0 && str1 == null))) {
                    str1 = appendInt(str1, cPlayer[i]);
                    cardId = Seat.splitCard(cPlayer[i]);
                    countStr++;
                } else if (GameTable.absValue(tCardId[1] - cardId[1]) > 1) {
                    // the run is broken: look at this card again as the start of a new run
                    i++;
                    if (countStr >= length && length != -1 || length == -1 && countStr >= 3) {
                        str = appendGroup(str, str1);
                    }
                    str1 = null;
                    countStr = 0;
                    cardId = Seat.splitCard(beatCard);
                    continue;
                }
                // The last card ends the scan, so a run still open is kept here if it is long
                // enough.
                if (i == 0) {
                    if (countStr < length && length != -1) {
                        continue;
                    }
                    if (length == -1 && countStr < 3) {
                        continue;
                    }
                    str = appendGroup(str, str1);
                    str1 = null;
                    countStr = 0;
                    cardId = Seat.splitCard(beatCard);
                }

            }
        }
        return str;
    }

    /**
     * Collects groups of three or more cards of one rank that rank above beatCard, or any such
     * group when the split of beatCard has -1 at index 0; equal ranks must be adjacent, as in a
     * sorted hand.
     */
    public static int[][] findGroups(int[] cards, int beatCard) {
        int[][] str = null;
        int[] tcard = null;
        int cardId[] = null;
        cardId = Seat.splitCard(beatCard);
        for (int i = 0; i < cards.length; i++) {
            int[] tCard = Seat.splitCard(cards[i]);
            if (tcard == null || (tCard[1] == Seat.splitCard(tcard[0])[1])) {
                tcard = appendInt(tcard, cards[i]);
            } else {
                if (tcard.length >= 3 && (Seat.splitCard(tcard[0])[1] > cardId[1] || cardId[0] == -1)) {
                    str = appendGroup(str, tcard);
                }
                tcard = null;
                tcard = appendInt(tcard, cards[i]);
            }
        }
        // The group still open after the loop is checked here, since only a rank change flushes
        // inside the loop.
        if (tcard != null && tcard.length >= 3 && (Seat.splitCard(tcard[0])[1] > cardId[1] || cardId[0] == -1)) {
            str = appendGroup(str, tcard);
        }
        return str;
    }

    /**
     * Pairs adjacent same-rank cards left to right; once two are paired the list restarts, so a
     * third card of that rank starts a new candidate. Example with beat rank 6 and ranks
     * 5,5,5,7,7: the 5 pair is dropped, the third 5 is replaced at the first 7, and only the 7
     * pair is returned.
     */
    public static int[][] findPairs(int[] cards, int beatCard) {
        int[][] str = null;
        int[] tcard = null;
        int cardId[] = Seat.splitCard(beatCard);
        for (int i = 0; i < cards.length; i++) {
            int[] tCard = Seat.splitCard(cards[i]);
            if (tcard == null) {
                tcard = appendInt(tcard, cards[i]);
            } else {
                int[] tempCard = Seat.splitCard(tcard[0]);
                if (tCard[1] == tempCard[1]) {
                    tcard = appendInt(tcard, cards[i]);
                    if (tcard.length != 2) {
                        continue;
                    }
                    // The larger id of the two stands for the pair when compared against beatCard.
                    int[] testCard = Seat.splitCard((tcard[0] > tcard[1] ? tcard[0] : tcard[1]));
                    if (cardId[0] == -1 || testCard[1] > cardId[1] || testCard[1] == cardId[1] && testCard[0] > cardId[0]) {
                        str = appendGroup(str, tcard);
                    }
                    tcard = null;
                } else {
                    if (tcard.length == 2) {
                        str = appendGroup(str, tcard);
                    }
                    tcard = null;
                    tcard = appendInt(tcard, cards[i]);
                }
            }
        }

        return str;
    }

    // Returns the first card that beats beatCard, or -1.
    public static int findBeatingCard(int[] cards, int beatCard) {
        // Scans in array order and returns the first card with a higher rank, or the same rank and
        // a higher suit.
        int[] card = Seat.splitCard(beatCard);
        for (int i = 0; i < cards.length; i++) {
            int[] tempCard = Seat.splitCard(cards[i]);
            if (tempCard[1] > card[1] || tempCard[0] > card[0] && card[1] == tempCard[1]) {
                return cards[i];
            }
        }
        return -1;
    }

    // Returns a copy of array one shorter, without the entries equal to id.
    public static int[] removeValue(int[] array, int id) {
        // id must occur exactly once: if absent, the copy overruns the shorter array with
        // ArrayIndexOutOfBoundsException; if repeated, the last slot stays 0. A null array returns
        // null.
        int[] newCrds = null;
        if (array != null) {
            newCrds = new int[array.length - 1];
            for (int i = 0, j = 0; i < array.length; i++) {
                if (array[i] != id) {
                    newCrds[j++] = array[i];
                }
            }
        }
        return newCrds;
    }
}
