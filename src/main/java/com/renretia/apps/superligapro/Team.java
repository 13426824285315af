/*
 * Turns a team ID string into the name shown for that team. A fixed switch table covers the known
 * numeric IDs. Any other numeric ID is looked up through the online cache method that this class
 * inherits. Text that is not an integer is returned as it was given. The class keeps no state of
 * its own. Each call depends only on its arguments and on what the cache lookup returns, and the
 * Context is used only for that lookup.
 */
package com.renretia.apps.superligapro;

import android.content.Context;

import com.renretia.apps.footballgeneral.Globals;

/**
 * Subclass of the shared football Team class that replaces only the long-name lookup with this
 * app's own ID table; everything else comes from the parent class.
 */
public class Team extends com.renretia.apps.footballgeneral.Team
{
  /**
   * Returns the long name for strTeamID in one of three ways. If the ID is an integer listed
   * below, the matching literal is returned. If it is an integer that is not listed, the inherited
   * online cache lookup supplies the name. Otherwise the input string itself is returned. For
   * example, "1572" gives "Aalb.Chang", "8391" gives "FC København", "12345" is passed to the
   * cache lookup with the same Context, and "abc" comes back as "abc".
   */
  @Override
  public String getTeamLongName(Context objContext, String strTeamID)
  {
    // Every branch below assigns this variable, so the null start value never reaches the return
    // unless the cache lookup returns null.
    String strTeamLongName = null;
    // Declared as a boxed Integer, but it is given a value only after the integer check passes.
    // The switch then unboxes it, so it is never null when the switch runs.
    Integer intTeamID = null;
    
    // This check protects the parse on the next line from input that Globals.isInteger rejects.
    // Any string it rejects goes to the else branch, which returns it unchanged.
    if(Globals.isInteger(strTeamID) == true)
    {
      // Parses the string, unwraps the result to a primitive int, and boxes it again into
      // intTeamID. The value does not change, so "08071" parses to 8071 and matches the AGF case.
      intTeamID = Integer.valueOf(strTeamID).intValue();
      
      // Matching is on exact numeric value, so the order of the cases does not affect the result.
      // They are kept in ascending ID order so a new ID can be slotted in by number. Java rejects
      // a repeated case label at compile time, so each ID can appear only once, although two IDs
      // may map to the same name.
      switch(intTeamID)
      {
        // First table entry, worked example: "1572" passes the integer check, parses to 1572, and
        // returns "Aalb.Chang" without touching the cache.
        case 1572:
        {
          strTeamLongName = "Aalb.Chang";
          break;
        }
        case 1639:
        {
          // Some entries are short abbreviations rather than full names. The method returns them
          // exactly as written, so callers get these short forms too.
          strTeamLongName = "FB";
          break;
        }
        case 1644:
        {
          strTeamLongName = "Vejgaard";
          break;
        }
        case 1647:
        {
          strTeamLongName = "Skovshoved";
          break;
        }
        case 1649:
        {
          strTeamLongName = "Maribo";
          break;
        }
        case 1654:
        {
          strTeamLongName = "SGI";
          break;
        }
        case 1725:
        {
          strTeamLongName = "Frem Sakskoebing";
          break;
        }
        case 1730:
        {
          strTeamLongName = "Herning KFUM";
          break;
        }
        case 1731:
        {
          strTeamLongName = "Silkeborg KFUM";
          break;
        }
        case 1855:
        {
          // Non-ASCII letters in this and later names are written directly in the source, so the
          // file must be compiled with the encoding it was saved in for these names to come out
          // correctly.
          strTeamLongName = "Tjørring IF";
          break;
        }
        case 1856:
        {
          strTeamLongName = "Otterup";
          break;
        }
        case 1857:
        {
          strTeamLongName = "Lindholm";
          break;
        }
        case 2333:
        {
          strTeamLongName = "Esbjerg IF 92";
          break;
        }
        case 2334:
        {
          strTeamLongName = "Fredensborg BI";
          break;
        }
        case 2339:
        {
          strTeamLongName = "Lejre/Osted";
          break;
        }
        case 2343:
        {
          strTeamLongName = "Soendersoe BK";
          break;
        }
        case 2552:
        {
          strTeamLongName = "Odder IGF";
          break;
        }
        case 4171:
        {
          strTeamLongName = "Fjordager";
          break;
        }
        case 4460:
        {
          strTeamLongName = "Tuse IF";
          break;
        }
        case 4469:
        {
          strTeamLongName = "Taastrup FC";
          break;
        }
        case 6204:
        {
          // Abbreviated name stored verbatim, like the other short entries.
          strTeamLongName = "OKS";
          break;
        }
        case 6294:
        {
          strTeamLongName = "Listrup UIF";
          break;
        }
        case 6308:
        {
          strTeamLongName = "Kolding IF";
          break;
        }
        case 6648:
        {
          strTeamLongName = "Dragør";
          break;
        }
        case 6650:
        {
          strTeamLongName = "Kolding B";
          break;
        }
        case 6665:
        {
          strTeamLongName = "Taarnby FF";
          break;
        }
        case 6667:
        {
          strTeamLongName = "Roedovre";
          break;
        }
        case 6677:
        {
          strTeamLongName = "Viby IF";
          break;
        }
        case 6678:
        {
          strTeamLongName = "Skovbakken";
          break;
        }
        case 6681:
        {
          strTeamLongName = "Ringkøbing";
          break;
        }
        case 6684:
        {
          strTeamLongName = "Bramming";
          break;
        }
        case 6691:
        {
          // Names that differ only in their number, such as "B 1913" here and "B 1908" further
          // down, are separate entries keyed by different IDs.
          strTeamLongName = "B 1913";
          break;
        }
        case 7771:
        {
          strTeamLongName = "KFUM Roskilde";
          break;
        }
        case 7912:
        {
          strTeamLongName = "IF Lyseng";
          break;
        }
        case 7913:
        {
          strTeamLongName = "Vejlby";
          break;
        }
        case 7916:
        {
          strTeamLongName = "Soehus";
          break;
        }
        case 7918:
        {
          strTeamLongName = "Marstal/Rise";
          break;
        }
        case 7924:
        {
          strTeamLongName = "Ringsted";
          break;
        }
        case 7927:
        {
          strTeamLongName = "Skagen";
          break;
        }
        case 8070:
        {
          strTeamLongName = "Jaegersborg";
          break;
        }
        case 8071:
        {
          strTeamLongName = "AGF";
          break;
        }
        case 8097:
        {
          strTeamLongName = "HIK";
          break;
        }
        case 8098:
        {
          strTeamLongName = "Aalborg Freja";
          break;
        }
        case 8105:
        {
          strTeamLongName = "Kjellerup";
          break;
        }
        case 8108:
        {
          strTeamLongName = "Fremad Amager";
          break;
        }
        case 8109:
        {
          strTeamLongName = "Aarhus Fremad";
          break;
        }
        case 8112:
        {
          strTeamLongName = "Næstved";
          break;
        }
        case 8113:
        {
          // Numeric IDs in the low thousands and the six-digit IDs further down share one switch,
          // because the int value alone selects the case.
          strTeamLongName = "FC Midtjylland";
          break;
        }
        case 8219:
        {
          strTeamLongName = "Kalundborg";
          break;
        }
        case 8223:
        {
          strTeamLongName = "Sundby BK";
          break;
        }
        case 8224:
        {
          strTeamLongName = "Frederikssund IK";
          break;
        }
        case 8227:
        {
          strTeamLongName = "Brønshøj";
          break;
        }
        case 8231:
        {
          strTeamLongName = "Vejle Boldklub";
          break;
        }
        case 8249:
        {
          strTeamLongName = "Glostrup-Albertslund";
          break;
        }
        case 8250:
        {
          strTeamLongName = "Frem";
          break;
        }
        case 8251:
        {
          strTeamLongName = "Svebølle";
          break;
        }
        case 8252:
        {
          strTeamLongName = "Nordvest FC";
          break;
        }
        case 8266:
        {
          strTeamLongName = "Nakskov";
          break;
        }
        case 8279:
        {
          strTeamLongName = "Næsby";
          break;
        }
        case 8285:
        {
          strTeamLongName = "Esbjerg fB";
          break;
        }
        case 8289:
        {
          strTeamLongName = "HB Køge";
          break;
        }
        case 8391:
        {
          // Worked example of a literal with a non-ASCII letter: "8391" returns this string
          // exactly as the source encoding stores it.
          strTeamLongName = "FC København";
          break;
        }
        case 8410:
        {
          strTeamLongName = "Randers FC";
          break;
        }
        case 8414:
        {
          strTeamLongName = "OB";
          break;
        }
        case 8415:
        {
          strTeamLongName = "Silkeborg";
          break;
        }
        case 8447:
        {
          strTeamLongName = "Brabrand";
          break;
        }
        case 8452:
        {
          strTeamLongName = "Holstebro";
          break;
        }
        case 8453:
        {
          strTeamLongName = "B 93";
          break;
        }
        case 8454:
        {
          strTeamLongName = "Fredericia";
          break;
        }
        case 8470:
        {
          strTeamLongName = "AaB";
          break;
        }
        case 8487:
        {
          strTeamLongName = "SønderjyskE";
          break;
        }
        case 8595:
        {
          strTeamLongName = "Brøndby IF";
          break;
        }
        case 8615:
        {
          strTeamLongName = "Vendsyssel FF";
          break;
        }
        case 9727:
        {
          strTeamLongName = "Blokhus FC";
          break;
        }
        case 9805:
        {
          // "AB" and "AB Taarnby" are separate entries. A shorter name matching the start of a
          // longer one has no effect, because the lookup is by ID, not by name.
          strTeamLongName = "AB";
          break;
        }
        case 9814:
        {
          strTeamLongName = "AC Horsens";
          break;
        }
        case 9821:
        {
          strTeamLongName = "FC Roskilde";
          break;
        }
        case 9843:
        {
          strTeamLongName = "FC Helsingør";
          break;
        }
        case 9907:
        {
          strTeamLongName = "Lyngby";
          break;
        }
        case 9939:
        {
          strTeamLongName = "Viborg";
          break;
        }
        case 9940:
        {
          strTeamLongName = "Hilleroed";
          break;
        }
        case 9944:
        {
          strTeamLongName = "Aars";
          break;
        }
        case 9946:
        {
          strTeamLongName = "Thisted";
          break;
        }
        case 9948:
        {
          strTeamLongName = "Søllerød-Vedbæk";
          break;
        }
        case 9950:
        {
          strTeamLongName = "Hobro";
          break;
        }
        case 9951:
        {
          strTeamLongName = "Varde";
          break;
        }
        case 9952:
        {
          strTeamLongName = "Skive";
          break;
        }
        case 9953:
        {
          strTeamLongName = "Ballerup-Skovlunde";
          break;
        }
        case 9954:
        {
          strTeamLongName = "FC Vestsjælland";
          break;
        }
        case 9955:
        {
          strTeamLongName = "AB Taarnby";
          break;
        }
        case 9958:
        {
          strTeamLongName = "Aabyhøj IF";
          break;
        }
        case 9959:
        {
          strTeamLongName = "Vanløse";
          break;
        }
        case 9960:
        {
          strTeamLongName = "Doellefjelde-Musse";
          break;
        }
        case 9961:
        {
          strTeamLongName = "Virum S.";
          break;
        }
        case 9962:
        {
          strTeamLongName = "B 1908";
          break;
        }
        case 9964:
        {
          strTeamLongName = "Avedøre";
          break;
        }
        case 9965:
        {
          strTeamLongName = "Allerød FK";
          break;
        }
        case 9966:
        {
          strTeamLongName = "Birkerød";
          break;
        }
        case 9968:
        {
          strTeamLongName = "Herlev";
          break;
        }
        case 9969:
        {
          strTeamLongName = "Middelfart G og BK";
          break;
        }
        case 9974:
        {
          strTeamLongName = "Svendborg";
          break;
        }
        case 9975:
        {
          strTeamLongName = "FC Djursland";
          break;
        }
        case 10202:
        {
          // IDs above 9999 go through the same exact-match lookup, so "10202" returns this name
          // directly.
          strTeamLongName = "FC Nordsjælland";
          break;
        }
        case 10210:
        {
          strTeamLongName = "Skjold";
          break;
        }
        case 10234:
        {
          strTeamLongName = "Avarta";
          break;
        }
        case 10239:
        {
          strTeamLongName = "Greve";
          break;
        }
        case 10240:
        {
          strTeamLongName = "Hvidovre";
          break;
        }
        case 46563:
        {
          strTeamLongName = "Rishoej";
          break;
        }
        case 88616:
        {
          strTeamLongName = "GVI";
          break;
        }
        case 88617:
        {
          // This name is built by concatenating literals with a char produced from the numeric
          // code 248. That character comes from its code point, so it does not depend on how the
          // source file's encoding is read, unlike the literal letters used in other entries.
          strTeamLongName = "Led"+((char)248)+"je-Sm"+((char)248)+"rum Fodbold";
          break;
        }
        case 88639:
        {
          strTeamLongName = "Vojens BI";
          break;
        }
        case 88643:
        {
          strTeamLongName = "FC Sydvest";
          break;
        }
        case 107596:
        {
          strTeamLongName = "Marienlyst";
          break;
        }
        case 131533:
        {
          strTeamLongName = "Saeby IF Skjold";
          break;
        }
        case 131541:
        {
          strTeamLongName = "Glamsbjerg";
          break;
        }
        case 131544:
        {
          strTeamLongName = "B73,Slagelse";
          break;
        }
        case 131545:
        {
          // Same char-code construction as the earlier concatenated name, with the character
          // inserted between the two literal parts.
          strTeamLongName = "R"+((char)248)+"nne fB";
          break;
        }
        case 175542:
        {
          // The same name is also returned for ID 272415 further down. Two different IDs give
          // identical output, so the name alone cannot tell a caller which ID it came from.
          strTeamLongName = "SC Egedal";
          break;
        }
        case 175549:
        {
          strTeamLongName = "Hirtshals";
          break;
        }
        case 175553:
        {
          strTeamLongName = "IF Foeroyar";
          break;
        }
        case 175557:
        {
          strTeamLongName = "NB Bornholm";
          break;
        }
        case 175558:
        {
          strTeamLongName = "FA 2000";
          break;
        }
        case 175559:
        {
          strTeamLongName = "B 1973, Herlev";
          break;
        }
        case 205553:
        {
          strTeamLongName = "Helsinge Fodbold";
          break;
        }
        case 205554:
        {
          strTeamLongName = "Fremad Valby";
          break;
        }
        case 205556:
        {
          strTeamLongName = "Grindsted GIF";
          break;
        }
        case 205557:
        {
          strTeamLongName = "Lystrup IF";
          break;
        }
        case 205558:
        {
          strTeamLongName = "FC Skanderborg";
          break;
        }
        case 205561:
        {
          strTeamLongName = "Birkelse IF";
          break;
        }
        case 205562:
        {
          strTeamLongName = "Herlufsholm GF";
          break;
        }
        case 206149:
        {
          strTeamLongName = "Tarup/Pårup";
          break;
        }
        case 272415:
        {
          // Second ID that maps to the same name as 175542. If one of these names is changed, the
          // other must be changed separately to keep them matching.
          strTeamLongName = "SC Egedal";
          break;
        }
        case 272481:
        {
          strTeamLongName = "Toreby-Grænge";
          break;
        }
        case 272482:
        {
          strTeamLongName = "KSC Harte";
          break;
        }
        case 272485:
        {
          strTeamLongName = "Langeskov IF";
          break;
        }
        case 272486:
        {
          strTeamLongName = "Nyborg G & IF";
          break;
        }
        case 273093:
        {
          strTeamLongName = "FC Sønderborg";
          break;
        }
        case 329232:
        {
          strTeamLongName = "DGL 2000, Aarhus";
          break;
        }
        case 329234:
        {
          strTeamLongName = "Sydalliancen";
          break;
        }
        case 329237:
        {
          strTeamLongName = "Vallensbæk IF";
          break;
        }
        case 329240:
        {
          strTeamLongName = "Morud IF";
          break;
        }
        case 335464:
        {
          strTeamLongName = "Hedensted";
          break;
        }
        case 457552:
        {
          // Part of the six-digit ID range. Like every other entry, it is resolved from this
          // table, with no call to the cache.
          strTeamLongName = "Højslev Station IF";
          break;
        }
        case 457553:
        {
          strTeamLongName = "Holluf-Pile";
          break;
        }
        case 457626:
        {
          strTeamLongName = "Aarhus 1900";
          break;
        }
        case 457627:
        {
          strTeamLongName = "Mejrup GU";
          break;
        }
        case 457628:
        {
          strTeamLongName = "KRFK";
          break;
        }
        case 457629:
        {
          strTeamLongName = "Stjernen";
          break;
        }
        case 457630:
        {
          strTeamLongName = "Oure-Skolerne";
          break;
        }
        case 457631:
        {
          strTeamLongName = "Haslev FC";
          break;
        }
        case 457632:
        {
          strTeamLongName = "FC Udfordringen";
          break;
        }
        case 457633:
        {
          strTeamLongName = "Sunred Beach";
          break;
        }
        case 457634:
        {
          strTeamLongName = "Nørrebro United";
          break;
        }
        case 457635:
        {
          strTeamLongName = "Olympia 1921";
          break;
        }
        case 457638:
        {
          strTeamLongName = "Nykøbing FC";
          break;
        }
        case 477379:
        {
          // From here on, several names join two names that appear earlier in the table with a
          // slash. Each combined name is its own ID with its own literal, not built from the
          // separate entries. For example, "Bramming/SGI" under 484288 is separate from 6684 and
          // 1654.
          strTeamLongName = "FC Udfordringen/Virum S.";
          break;
        }
        case 477381:
        {
          strTeamLongName = "AB/Lyngby";
          break;
        }
        case 477382:
        {
          strTeamLongName = "Aarhus 1900/Silkeborg";
          break;
        }
        case 477390:
        {
          strTeamLongName = "Nørrebro United/Birkerød";
          break;
        }
        case 484288:
        {
          strTeamLongName = "Bramming/SGI";
          break;
        }
        case 484289:
        {
          strTeamLongName = "FC Udfordringen/OB";
          break;
        }
        case 484290:
        {
          strTeamLongName = "Tjørring IF/Næsby";
          break;
        }
        case 484291:
        {
          strTeamLongName = "Viby IF/FC Djursland";
          break;
        }
        case 484292:
        {
          strTeamLongName = "Silkeborg/AaB";
          break;
        }
        case 484293:
        {
          strTeamLongName = "Vendsyssel FF/FC Midtjylland";
          break;
        }
        case 491288:
        {
          // Combined name written out in full. Changing "Aalb.Chang" under 1572 does not change
          // this string.
          strTeamLongName = "Aalb.Chang/Esbjerg fB";
          break;
        }
        case 491289:
        {
          strTeamLongName = "AC Horsens/Randers FC";
          break;
        }
        case 491290:
        {
          // This combined name spells its second part differently from the stand-alone entry under
          // 9954. The two strings are kept as separate literals, so each is returned exactly as
          // written.
          strTeamLongName = "Birkerød/FC Vestsjaelland";
          break;
        }
        case 491291:
        {
          strTeamLongName = "Lyngby/Viborg";
          break;
        }
        case 491292:
        {
          strTeamLongName = "B 93/Svebølle";
          break;
        }
        case 512422:
        {
          strTeamLongName = "AC Horsens/Vejle Boldklub";
          break;
        }
        case 512423:
        {
          strTeamLongName = "AGF/AaB";
          break;
        }
        case 553305:
        {
          strTeamLongName = "Skalbjerg/Vissenbjerg";
          break;
        }
        case 553306:
        {
          strTeamLongName = "RKG";
          break;
        }
        case 553307:
        {
          // Entries in this block use consecutive IDs except where a number is skipped, such as
          // 553312. A skipped ID falls to the default branch.
          strTeamLongName = "FC Randoms";
          break;
        }
        case 553308:
        {
          strTeamLongName = "Blovstroed";
          break;
        }
        case 553309:
        {
          strTeamLongName = "BK Hellas";
          break;
        }
        case 553310:
        {
          strTeamLongName = "Gilleleje";
          break;
        }
        case 553311:
        {
          strTeamLongName = "VB 1968";
          break;
        }
        case 553313:
        {
          strTeamLongName = "B77 Roedovre";
          break;
        }
        case 639355:
        {
          strTeamLongName = "Fuglebakken KFUM Aarhus";
          break;
        }
        case 639359:
        {
          strTeamLongName = "Saedding/G IF";
          break;
        }
        case 654393:
        {
          strTeamLongName = "Marslev G & IF";
          break;
        }
        case 654399:
        {
          strTeamLongName = "Aarslev Boldklub";
          break;
        }
        case 654401:
        {
          strTeamLongName = "IF Frem Bjaeverskov";
          break;
        }
        case 654402:
        {
          strTeamLongName = "Aulum IF";
          break;
        }
        case 654403:
        {
          // Last table entry. Any larger integer ID, or any value between the listed ones, is
          // handled by the default branch below.
          strTeamLongName = "Lundtoft IF";
          break;
        }
        // Fallback for integers not in the table, such as "12345". The ID is passed on as the
        // original string, not the parsed int, so leading zeros or a sign reach the cache lookup
        // unchanged.
        default:
        {
          // Calls the inherited cache lookup with the caller's Context. Whatever it returns,
          // including null, is passed straight back to the caller.
          strTeamLongName = getTeamLongNameFromOnlineCache(objContext, strTeamID); 
          break;
        }
      }
    }
    else
    {
      // Text that is not an integer is treated as already being a display name. For example, "abc"
      // returns "abc". This branch never uses the Context or the cache.
      strTeamLongName = strTeamID;
    }
    
    // Single exit point for all three paths: the table literal, the cache lookup result, or the
    // original input.
    return(strTeamLongName);
  }
}
