/*
 * Maps internal file-type identifiers to human-readable descriptions through a fixed lookup table.
 * The table is built once, when the class is initialised, by createFileTypeDetailsMap and stored
 * in detailsMap; getDetails then answers each lookup from it. An identifier with no entry is
 * handed back unchanged, so a caller gets the raw identifier rather than nothing when the table
 * has no match.
 */
package com.vmware.nsx.sa.webservice.utils;

import com.vmware.nsx.logging.LogMessageId;
import com.vmware.nsx.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class FileTypeDetails {
    private static final Logger logger = Logger.getLogger(LogMessageId.SECURITY);
    /**
     * Filled once during class initialisation and never written afterwards by code here, so
     * concurrent getDetails calls only read it. Static initialisers run in textual order, so
     * logger is already set when this runs.
     */
    private static final Map<String, String> detailsMap = createFileTypeDetailsMap();

    /**
     * Builds a new HashMap on every call, so a caller that edits the returned map does not change
     * detailsMap, which holds its own instance from class initialisation. Keys are exact,
     * case-sensitive identifiers and values are the display text. If the same key were put twice,
     * the later put would replace the earlier value, so each identifier needs just one line.
     */
    public static Map<String, String> createFileTypeDetailsMap() {
        Map<String, String> map = new HashMap<>();

        // Insertion order carries no meaning, because HashMap does not keep it and lookups only go
        // by key. A new identifier is added with one more put anywhere in this list.
        map.put("NugetArchiveFile", "NuGet package archive");
        // Office Open XML variants have their own keys, here WordMsDocxFile, separate from legacy
        // keys such as WordMsDocFile further down; a lookup for one never falls back to the other.
        map.put("WordMsDocxFile", "Microsoft Office Word document, Office Open XML format");
        map.put("XzArchiveFile", "XZ compressed data");
        map.put("ZipArchiveFile", "Zip archive data");
        map.put("PowershellScriptFile","PowerShell text");
        map.put("OpenXpsMsDocxFile", "OpenXPS document");
        map.put("MachOExeFile", "Mach-O executable");
        map.put("XdpXmlDocFile", "Adobe XDP document");
        map.put("UDFISOArchiveFile", "UDF filesystem data");
        map.put("XarArchiveFile", "XAR archive data");
        map.put("MsXpsMsDocxFile", "Microsoft XPS document");
        map.put("HangulDocFile", "Hangul HWP3/HWP2000 document");
        map.put("CsvDataFile", "CSV Data");
        map.put("ExcelMsDocFile", "Microsoft Office Excel document");
        map.put("MacroTemplateExcelMsDocxFile",
                "Microsoft Office Excel spreadsheet template, Office Open XML format, with macros");
        map.put("EicarComExeFile", "EICAR test virus");
        map.put("WordHangulCdfDocFile", "Hangul Word Processor document");
        map.put("PowerpointEncryptedKnownMsDocFile", "Microsoft Office Powerpoint document (with password)");
        map.put("MicrosoftSettingContentDataFile", "Microsoft Content-Settings data file");
        map.put("LzmaArchiveFile", "LZMA compressed data");
        map.put("BundleMachOExeFile", "Mach-O executable bundle");
        map.put("RarArchiveFile", "RAR archive data");
        map.put("ElfExeFile", "ELF executable");
        map.put("PowerpointXmlDocFile", "XML-based Microsoft Office Powerpoint presentation, pre-Office2007");
        map.put("PublisherWordMsDocFile", "Microsoft Publisher document");
        // Self-extracting executables get a key per archive format (ZipSfxPeExeFile,
        // SevenZipSfxPeExeFile, RarSfxPeExeFile) rather than sharing the plain PeExeFile text.
        map.put("ZipSfxPeExeFile", "Zip SFX PE executable");
        map.put("MacroSlideshowPowerpointMsDocxFile",
                "Microsoft Office Powerpoint Slideshow, Office Open XML format, with macros");
        map.put("LibraryMachOExeFile", "Mach-O executable library");
        map.put("MacroExcelMsDocxFile", "Microsoft Office Excel document, Office Open XML format, with macros");
        map.put("MacroTemplateWordMsDocxFile",
                "Microsoft Office Word document template, Office Open XML format, with macros");
        // The three LLAppBundleTarArchiveFile keys each map to a distinct description, so
        // different bundle kinds stay distinguishable in output even though all are tar-based.
        map.put("WebReplayLLAppBundleTarArchiveFile", "Lastline Application Bundle Web Replay Type");
        map.put("ExcelXmlDocFile", "XML-based Microsoft Office Excel document, pre-Office2007");
        map.put("PythonScriptFile", "Python script text");
        map.put("DmgArchiveFile", "Apple disk image");
        map.put("SevenZipArchiveFile", "7-zip archive data");
        map.put("PdfDocFile", "PDF document");
        map.put("AceArchiveFile", "ACE archive data");
        map.put("ComExeFile", "COM executable for DOS");
        map.put("WordXmlDocFile", "XML-based Microsoft Office Word document, pre-Office2007");
        map.put("JavaClassExeFile", "compiled Java class data");
        map.put("DosExeFile", "MS-DOS executable");
        map.put("VBSVisualBasicScriptFile", "VBScript text");
        map.put("BatchScriptFile", "Batch script text");
        map.put("TemplateWordMsDocFile", "Microsoft Office Word document template");
        map.put("ISO9660ISOArchiveFile", "ISO 9660 CD-ROM filesystem data");
        map.put("PcapDataFile", "tcpdump capture file");
        map.put("ChmDocFile", "Microsoft Windows HtmlHelp data");
        map.put("EncodedJavascriptScriptFile", "JScript encoded script");
        map.put("PowerpointMsDocFile", "Microsoft Office Powerpoint document");
        map.put("MsInstallerExeFile", "Microsoft Installer file");
        map.put("EncodedVBSVisualBasicScriptFile", "VBScript encoded script");
        map.put("DocumentLLAppBundleTarArchiveFile", "Lastline Application Bundle Document Type");
        map.put("ExecutableMachOExeFile", "Mach-O executable program");
        map.put("HTAScriptFile", "HTA Script File text");
        map.put("PowerpointMsDocxFile", "Microsoft Office Powerpoint document, Office Open XML format");
        map.put("OoDocFile", "Open/LibreOffice document");
        map.put("ShellScriptFile", "Shell script text");
        map.put("TarArchiveFile", "POSIX tar archive data");
        map.put("MacroTemplatePowerpointMsDocxFile",
                "Microsoft Office Powerpoint presentation template, Office Open XML format, with macros");
        map.put("PeExeFile", "PE executable");
        map.put("TemplateExcelMsDocxFile", "Microsoft Office Excel template document, Office Open XML format");
        map.put("PowerpointMsMimeDocFile", "Microsoft Powerpoint document in MHTML format");
        map.put("TemplateExcelMsDocFile", "Microsoft Office Excel template document");
        map.put("MacroPowerpointMsDocxFile",
                "Microsoft Office Powerpoint document, Office Open XML format, with macros");
        map.put("WindowsScriptFile", "Windows Script File text");
        map.put("LnkExeFile", "Microsoft Windows shortcut");
        map.put("LhaArchiveFile", "LHa archive data");
        map.put("TemplatePowerpointMsDocxFile",
                "Microsoft Office Powerpoint template document, Office Open XML format");
        map.put("ExcelMsDocxFile", "Microsoft Office Excel document, Office Open XML format");
        map.put("MacroWordMsDocxFile", "Microsoft Office Word document, Office Open XML format, with macros");
        map.put("SevenZipSfxPeExeFile", "7zip SFX PE executable");
        map.put("TiffImageFile", "TIFF image data");
        map.put("ExcelMsMimeDocFile", "Microsoft Excel document in MHTML format");
        map.put("XslXmlDocFile", "eXtensible Stylesheet Language for XML file");
        map.put("BzipArchiveFile", "bzip2 compressed data");
        map.put("MachOFatUniversalExeFile", "Mach-O fat file");
        map.put("DiagCabArchiveFile", "Microsoft Diagnostic Cabinet archive data");
        map.put("ExcelEncryptedKnownMsDocFile", "Microsoft Office Excel document (with password)");
        map.put("MacroExcelEncryptedKnownMsDocFile", "Microsoft Office Excel document (with password), with macros");
        map.put("TnefArchiveFile", "Transport Neutral Encapsulation Format");
        map.put("WordPerfectDocFile", "WordPerfect document");
        map.put("WordEncryptedKnownMsDocFile", "Microsoft Office Word document (with password)");
        map.put("WordMsDocFile", "Microsoft Office Word document");
        map.put("JarArchiveFile", "Java JAR archive");
        map.put("Rfc2822EmailArchiveFile", "RFC2822-formatted Email file");
        // RAR version 5 is kept as its own key beside RarArchiveFile, so the two produce different
        // descriptions.
        map.put("Rar5ArchiveFile", "RAR archive data, version 5");
        map.put("WordMsMimeDocFile", "Microsoft Word document in MHTML format");
        map.put("PerlScriptFile", "Perl script text");
        map.put("LastlineTestPeExeFile", "Lastline PE test file");
        map.put("SymbolicLinkDataFile", "Symbolic Link data file");
        map.put("SwfDocFile", "Macromedia Flash data");
        map.put("CabArchiveFile", "Microsoft Cabinet archive data");
        map.put("VBAVisualBasicScriptFile", "Visual Basic for Applications text");
        map.put("WindowsExecutableLLAppBundleTarArchiveFile", "Lastline Application Bundle Windows Executable Type");
        map.put("TemplatePowerpointMsDocFile", "Microsoft Office Powerpoint template document");
        map.put("WebappJarArchiveFile", "Java Webapp archive");
        map.put("GzipArchiveFile", "gzip compressed data");
        map.put("InternetInquiryDataFile", "Internet Inquiry data file");
        map.put("SlideshowPowerpointMsDocxFile", "Microsoft Office Powerpoint Slideshow, Office Open XML format");
        // This key differs from MacroExcelMsDocxFile only in its description suffix, so both must
        // stay as separate entries.
        map.put("BinaryMacroExcelMsDocxFile",
                "Microsoft Office Excel document, Office Open XML format, with macros and binary storage");
        map.put("InternetShortcutFile", "Internet Shortcut file");
        map.put("HtmlTextFile", "HTML document");
        map.put("RtfDocFile", "RTF document");
        map.put("RarSfxPeExeFile", "RAR SFX PE executable");
        map.put("TemplateWordMsDocxFile", "Microsoft Office Word template document, Office Open XML format");
        map.put("JavascriptScriptFile", "JavaScript text");
        map.put("SvgXmlImageFile", "SVG image data");

        return map;
    }

    /**
     * Returns the description for fileType, or fileType itself when there is no entry. For example
     * "PdfDocFile" gives "PDF document", while "pdfdocfile" or an unlisted "FooFile" comes back
     * unchanged, because matching is exact. A null argument finds no entry, since no null key is
     * ever put, so null is returned.
     */
    public static String getDetails(String fileType) {
        if (!detailsMap.containsKey(fileType)) {
            // Logged at debug level only, so an unmapped type is silent at normal log levels and
            // the fallback is not treated as an error.
            logger.debug("No details found for given file type {}. Returning same string as file type detail", fileType);
            return fileType;
        }
        // Reached only when the key exists, and no value in the table is null, so a non-null
        // description is returned.
        return detailsMap.get(fileType);
    }
}
