/*
 * Supplies the built-in preset data that PresetIpManager parses: the hosts that may use preset
 * IPs, a JSON table mapping country codes to a regional gateway domain, and a JSON table mapping
 * each regional domain to candidate IPs. The getters return the public fields themselves, so
 * whatever a field holds when parsing runs is what gets parsed.
 */
package anet.channel.strategy.preset;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上预置ip配置
 */
public class AEStrategyPresetIp implements PresetIpSource {
    /**
     * Hosts for which PresetIpManager.containsHost answers true once loading finishes; the
     * anonymous ArrayList subclass fills itself in its instance initializer. Matching is an exact
     * string compare, so the entry with a path segment only matches a caller passing that same
     * string.
     */
    public List<String> hosts =
            new ArrayList<String>() {
                {
                    add("gateway.example");
                    add("recom-gateway.example");
                    add("www.shop.example/ssr");
                }
            };

    /**
     * JSON array of objects, each pairing a "regionDomain" with the codes in its "coutryList";
     * parsePresetData reads exactly these key spellings. Every code becomes a key in
     * country2RegionMap, so a code listed under two regions would take the later one. Example:
     * "DE" resolves to eu-gateway.example.
     */
    public String countryRegionConfig =
            "[{\"coutryList\":[\"DE\",\"PT\",\"DK\",\"LT\",\"LV\",\"UA\",\"HU\",\"MA\",\"DZ\",\"IE\",\"EE\",\"ZA\",\"IT\",\"ES\",\"RO\",\"NL\",\"NO\",\"BE\",\"BG\",\"FR\",\"SE\",\"GB\",\"CH\",\"GR\",\"CZ\",\"PL\",\"AT\",\"FI\",\"HR\",\"SI\",\"SK\",\"AD\",\"AL\",\"ALA\",\"AO\",\"BA\",\"BF\",\"BI\",\"BJ\",\"BQ\",\"BW\",\"CF\",\"CG\",\"CI\",\"CM\",\"CV\",\"CW\",\"DJ\",\"EAZ\",\"EG\",\"ER\",\"ET\",\"FO\",\"GA\",\"GBA\",\"GGY\",\"GH\",\"GI\",\"GL\",\"GM\",\"GN\",\"GQ\",\"GW\",\"IS\",\"JEY\",\"KE\",\"KM\",\"KS\",\"LI\",\"LR\",\"LS\",\"LU\",\"LY\",\"MC\",\"MG\",\"MK\",\"ML\",\"MNE\",\"MR\",\"MT\",\"MU\",\"MW\",\"MZ\",\"NA\",\"NE\",\"NG\",\"RE\",\"RW\",\"SC\",\"SGS\",\"SL\",\"SM\",\"SN\",\"SO\",\"SRB\",\"SS\",\"ST\",\"SX\",\"SZ\",\"TD\",\"TG\",\"TN\",\"TZ\",\"UG\",\"UK\",\"VA\",\"YT\",\"ZM\",\"ZW\",\"AX\",\"GG\",\"GS\",\"JE\",\"ME\",\"RS\"],\"regionDomain\":\"eu-gateway.example\"},{\"coutryList\":[\"HK\",\"ID\",\"IL\",\"IN\",\"VN\",\"RU\",\"JP\",\"SA\",\"SG\",\"BY\",\"KR\",\"TH\",\"PH\",\"PK\",\"DEFAULT\",\"TR\",\"LK\",\"AE\",\"AF\",\"AM\",\"AZ\",\"BD\",\"BH\",\"BLM\",\"BN\",\"BT\",\"CC\",\"CX\",\"CY\",\"GE\",\"IQ\",\"JO\",\"KG\",\"KH\",\"KW\",\"KZ\",\"LA\",\"LB\",\"MD\",\"MM\",\"MN\",\"MO\",\"MV\",\"MY\",\"NP\",\"OM\",\"PG\",\"PS\",\"QA\",\"TJ\",\"TLS\",\"TM\",\"TW\",\"UZ\",\"YE\",\"BL\",\"TL\"],\"regionDomain\":\"sg-gateway.example\"},{\"coutryList\":[\"US\",\"MX\",\"AR\",\"AU\",\"NZ\",\"BR\",\"CA\",\"CL\",\"CO\",\"PE\",\"AG\",\"AI\",\"AN\",\"AS\",\"AW\",\"BB\",\"BM\",\"BO\",\"BS\",\"BZ\",\"CK\",\"CR\",\"DM\",\"DO\",\"EC\",\"FJ\",\"FK\",\"FM\",\"GD\",\"GF\",\"GP\",\"GT\",\"GU\",\"GY\",\"HN\",\"HT\",\"JM\",\"KI\",\"KN\",\"KY\",\"LC\",\"MAF\",\"MH\",\"MP\",\"MQ\",\"MS\",\"NC\",\"NF\",\"NI\",\"NR\",\"NU\",\"PA\",\"PF\",\"PM\",\"PR\",\"PW\",\"PY\",\"SB\",\"SR\",\"SV\",\"TC\",\"TO\",\"TT\",\"TV\",\"UY\",\"VC\",\"VE\",\"VG\",\"VI\",\"VU\",\"WF\",\"WS\",\"MF\"],\"regionDomain\":\"use-gateway.example\"},{\"coutryList\":[\"CN\"],\"regionDomain\":\"hz-gateway.example\"}]";
    /**
     * Each regionDomain here must equal one used in countryRegionConfig, or fillHostStrategies
     * only logs a warning for countries of that region. One address per region is drawn at random
     * during parsing and kept for the manager's lifetime.
     */
    public String regionIpConfig =
            "[{\"regionDomain\":\"use-gateway.example\",\"ips\":[\"203.0.113.1\",\"203.0.113.2\",\"203.0.113.3\",\"203.0.113.4\",\"203.0.113.5\",\"203.0.113.6\",\"203.0.113.7\",\"203.0.113.8\"]},{\"regionDomain\":\"hz-gateway.example\",\"ips\":[\"203.0.113.9\",\"203.0.113.10\",\"203.0.113.11\",\"203.0.113.12\",\"203.0.113.13\",\"203.0.113.14\",\"203.0.113.15\",\"203.0.113.16\"]},{\"regionDomain\":\"eu-gateway.example\",\"ips\":[\"203.0.113.17\",\"203.0.113.18\",\"203.0.113.19\",\"203.0.113.20\",\"203.0.113.21\",\"203.0.113.22\",\"203.0.113.23\",\"203.0.113.24\"]},{\"regionDomain\":\"sg-gateway.example\",\"ips\":[\"203.0.113.25\",\"203.0.113.26\",\"203.0.113.27\",\"203.0.113.28\",\"203.0.113.29\",\"203.0.113.30\",\"203.0.113.31\",\"203.0.113.32\"]}]";

    @Override
    public List<String> getHosts() {
        return hosts;
    }

    @Override
    public String getRegionIpConfig() {
        return regionIpConfig;
    }

    @Override
    public String getCountryRegionConfig() {
        return countryRegionConfig;
    }
}
